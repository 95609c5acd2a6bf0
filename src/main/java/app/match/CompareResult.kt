package app.match

/**
 * 比较结果数据类
 * @property placeholderValue 占位符对应的值
 * @property isEmptyConfigurablePathSegmentMatch 是否为空可配置路径段的匹配
 */
data class CompareResult(
    val placeholderValue: String,
    val isEmptyConfigurablePathSegmentMatch: Boolean
)
