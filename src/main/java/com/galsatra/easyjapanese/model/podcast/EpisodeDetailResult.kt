/*
 * Holds the single EpisodeDetail that an EpisodeDetailApiResult carries as its result.
 */
package com.galsatra.easyjapanese.model.podcast

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 0)
data class EpisodeDetailResult(var item: EpisodeDetail)
