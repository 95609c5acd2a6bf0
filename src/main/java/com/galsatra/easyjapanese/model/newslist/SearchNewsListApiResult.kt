/*
 * Wraps a search result as the result field of a base API response.
 */
package com.galsatra.easyjapanese.model.newslist

import androidx.annotation.Keep
import com.galsatra.easyjapanese.model.base.BaseAPIResult

@Keep
data class SearchNewsListApiResult(
        var result: SearchNewsListResult
) : BaseAPIResult()
