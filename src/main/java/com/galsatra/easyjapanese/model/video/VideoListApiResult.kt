/*
 * Wraps a VideoListResult as the result field of an API response, added to BaseAPIResult's own
 * fields.
 */
package com.galsatra.easyjapanese.model.video

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.galsatra.easyjapanese.model.base.BaseAPIResult

@StabilityInferred(parameters = 0)
@Keep
data class VideoListApiResult(
    var result: VideoListResult,
): BaseAPIResult()
