/*
 * Gson response envelope whose data field carries the CreateConversation.
 */
package com.galsatra.easyjapanese.model.chat

import androidx.annotation.Keep
import com.galsatra.easyjapanese.model.base.BaseGptAPIResult

@Keep
data class CreateConversationApiResult(var data: CreateConversation): BaseGptAPIResult()
