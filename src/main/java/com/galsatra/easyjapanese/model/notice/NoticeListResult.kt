/*
 * Holds one page of notices with size and page counters.
 */
package com.galsatra.easyjapanese.model.notice

import androidx.annotation.Keep

@Keep
data class NoticeListResult(
        var notices: List<Notice>,
        var size: Int,
        var page: Int
)
