package com.galsatra.easyjapanese.model.chat

import androidx.annotation.Keep
import json.JsonName

@Keep
data class ChatConversion(
    @field:JsonName("chatbot_id")
    var chatbotId: Int,

    @field:JsonName("chatbot_name")
    var chatbotName: String,

    @field:JsonName("chatbot_avatar_url")
    var chatbotAvatarUrl: String?,

    @field:JsonName("conversation_id")
    var conversationId: String,

    @field:JsonName("created_at")
    var createdAt: Long,

    @field:JsonName("updated_at")
    var updatedAt: Long,

    @field:JsonName("total_messages")
    var totalMessages: Int,

    @field:JsonName("max_messages")
    var maxMessages: Int,

    var title: String,

    @field:JsonName("last_message")
    var lastMessage: String?,
)
