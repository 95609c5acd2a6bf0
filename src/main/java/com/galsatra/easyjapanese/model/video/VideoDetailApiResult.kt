/*
 * Wraps a VideoDetailResult as the result field of an API response, added to whatever
 * BaseAPIResult carries.
 */
package com.galsatra.easyjapanese.model.video

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.galsatra.easyjapanese.model.base.BaseAPIResult

@StabilityInferred(parameters = 0)
@Keep
data class VideoDetailApiResult(
    var result: VideoDetailResult,
): BaseAPIResult()
