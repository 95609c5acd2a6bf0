/*
 * API result wrapping a list of ChatBot entries, with error and status inherited from
 * BaseGptAPIResult.
 */
package com.galsatra.easyjapanese.model.chat

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.galsatra.easyjapanese.model.base.BaseGptAPIResult

@Keep
@StabilityInferred(parameters = 0)
data class BotsApiResult(
    var data: List<ChatBot>,
): BaseGptAPIResult()
