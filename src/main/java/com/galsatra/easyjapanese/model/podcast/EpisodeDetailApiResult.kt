/*
 * Pairs the fields inherited from BaseAPIResult with an EpisodeDetailResult, which in turn holds
 * the EpisodeDetail item.
 */
package com.galsatra.easyjapanese.model.podcast

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

import com.galsatra.easyjapanese.model.base.BaseAPIResult

@Keep
@StabilityInferred(parameters = 0)
data class EpisodeDetailApiResult(var result: EpisodeDetailResult) : BaseAPIResult()
