/*
 * Error payload used by BaseGptAPIResult: an integer code plus a nullable message.
 */
package com.galsatra.easyjapanese.model.base

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 0)
data class GptErrorBody(
    var code: Int,
    var msg: String?,
)
