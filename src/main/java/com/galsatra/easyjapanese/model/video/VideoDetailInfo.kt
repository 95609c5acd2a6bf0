/*
 * Pairs a video's details with an accompanying HTML string.
 */
package com.galsatra.easyjapanese.model.video

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
@Keep
data class VideoDetailInfo(
    var video: VideoDetail,
    var html: String,
)
