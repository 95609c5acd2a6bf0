/*
 * Wraps a PodcastDetailResult under result, extending BaseAPIResult.
 */
package com.galsatra.easyjapanese.model.podcast

import androidx.annotation.Keep
import com.galsatra.easyjapanese.model.base.BaseAPIResult

@Keep
data class PodcastDetailApiResult(
    var result: PodcastDetailResult
) : BaseAPIResult()
