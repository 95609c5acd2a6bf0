/*
 * Wraps an AppInfoAPIResult in the shared BaseAPIResult type, under the field result.
 */
package com.galsatra.easyjapanese.model.appinfo

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.galsatra.easyjapanese.model.base.BaseAPIResult

@Keep
@StabilityInferred(parameters = 0)
data class AppInfoResult(
    var result: AppInfoAPIResult
): BaseAPIResult()
