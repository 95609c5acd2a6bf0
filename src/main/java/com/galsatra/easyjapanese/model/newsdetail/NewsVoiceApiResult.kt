/*
 * Extends BaseAPIResult with a result that holds the news voice data.
 */
package com.galsatra.easyjapanese.model.newsdetail

import androidx.annotation.Keep
import com.galsatra.easyjapanese.model.base.BaseAPIResult

@Keep
data class NewsVoiceApiResult(
    var result: NewsVoiceResult
) : BaseAPIResult()
