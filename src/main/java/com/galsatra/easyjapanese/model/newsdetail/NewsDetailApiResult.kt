/*
 * Wraps a single NewsDetailResult as the payload of an API response built on BaseAPIResult.
 */
package com.galsatra.easyjapanese.model.newsdetail

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.galsatra.easyjapanese.model.base.BaseAPIResult

@Keep
@StabilityInferred(parameters = 0)
data class NewsDetailApiResult(
    var result: NewsDetailResult
) : BaseAPIResult()
