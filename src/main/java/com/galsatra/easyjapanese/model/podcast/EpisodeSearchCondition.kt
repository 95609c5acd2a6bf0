/*
 * Holds a single podcastId, the only criterion this condition type carries.
 */
package com.galsatra.easyjapanese.model.podcast

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 0)
data class EpisodeSearchCondition(var podcastId: Int)
