/*
 * Wraps a news list result in the shared base API response type.
 */
package com.galsatra.easyjapanese.model.newslist

import androidx.annotation.Keep

import com.galsatra.easyjapanese.model.base.BaseAPIResult

@Keep
data class NewsListApiResult(
    var result: NewsListResult
) : BaseAPIResult()
