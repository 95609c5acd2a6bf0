/*
 * Wraps one VideoDetailInfo, which is reached through VideoDetailApiResult's result.
 */
package com.galsatra.easyjapanese.model.video

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
@Keep
data class VideoDetailResult(
    var videoDetail: VideoDetailInfo,
)
