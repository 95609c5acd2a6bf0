package com.galsatra.easyjapanese.model.chat

import a2.b_2
import androidx.annotation.Keep

/**
 * The server keys create_at and update_at map to createdAt and updatedAt.
 */
@Keep
data class CreateConversation(
    @b_2("chatbot_id") var chatBotId: Int,
    @b_2("chatbot_name") var chatBotName: String,
    @b_2("conversation_id") var conversationId: String,
    @b_2("create_at") var createdAt: Long,
    @b_2("update_at") var updatedAt: Long,
    @b_2("opening_memory") var openingMemory: ChatMemory,
    var title: String
)
