/*
 * Wraps a SearchEpisodesResult under result, extending BaseAPIResult like PodcastsApiResult.
 */
package com.galsatra.easyjapanese.model.podcast

import androidx.annotation.Keep
import com.galsatra.easyjapanese.model.base.BaseAPIResult

@Keep
data class SearchEpisodesApiResult(
    var result: SearchEpisodesResult
) : BaseAPIResult()
