/*
 * API result wrapping a list of ChatConversion entries; its error and status fields come from the
 * inherited BaseGptAPIResult.
 */
package com.galsatra.easyjapanese.model.chat

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.galsatra.easyjapanese.model.base.BaseGptAPIResult

@Keep
@StabilityInferred(parameters = 0)
data class ChatConversationsApiResult(
    var data: List<ChatConversion>,
): BaseGptAPIResult()
