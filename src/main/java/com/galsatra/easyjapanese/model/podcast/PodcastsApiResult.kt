/*
 * Wraps a PodcastResult under result, extending BaseAPIResult.
 */
package com.galsatra.easyjapanese.model.podcast

import androidx.annotation.Keep
import com.galsatra.easyjapanese.model.base.BaseAPIResult

@Keep
data class PodcastsApiResult(
    var result: PodcastResult
) : BaseAPIResult()
