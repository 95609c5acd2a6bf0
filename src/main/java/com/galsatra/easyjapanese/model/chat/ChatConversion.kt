/*
 * Holds the summary fields of one chat conversation, filled by Gson from snake_case JSON keys.
 * Because title has no @SerializedName, Gson maps it from a key named exactly "title".
 */
package com.galsatra.easyjapanese.model.chat

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ChatConversion(
    @field:SerializedName("chatbot_id")
    var chatbotId: Int,

    @field:SerializedName("chatbot_name")
    var chatbotName: String,

    @field:SerializedName("chatbot_avatar_url")
    var chatbotAvatarUrl: String?,

    @field:SerializedName("conversation_id")
    var conversationId: String,

    @field:SerializedName("created_at")
    var createdAt: Long,

    @field:SerializedName("updated_at")
    var updatedAt: Long,

    @field:SerializedName("total_messages")
    var totalMessages: Int,

    @field:SerializedName("max_messages")
    var maxMessages: Int,

    var title: String,

    @field:SerializedName("last_message")
    var lastMessage: String?,
)
