/*
 * Groups a course's info with its list of videos and whether the course is marked as purchased.
 */
package com.galsatra.easyjapanese.model.video

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
@Keep
data class VideoCourseResult(
    var course: VideoCourseInfo,
    var videos: List<VideoCourse>,
    var isPurchased: Boolean,
)
