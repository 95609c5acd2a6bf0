/*
 * Two-string payload holding a token and a region, which @Keep protects from shrinking.
 */
package com.galsatra.easyjapanese.model.chat

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 0)
data class SpeechTokenResult(
    var token: String,
    var region: String
)
