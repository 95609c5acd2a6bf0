/*
 * Gson model for a new conversation, mapping snake_case JSON keys onto these properties, including
 * its opening ChatMemory.
 */
package com.galsatra.easyjapanese.model.chat

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class CreateConversation(
    @SerializedName("chatbot_id") var chatBotId: Int,
    @SerializedName("chatbot_name") var chatBotName: String,
    @SerializedName("conversation_id") var conversationId: String,
    @SerializedName("create_at") var createdAt: Long,
    @SerializedName("update_at") var updatedAt: Long,
    @SerializedName("opening_memory") var openingMemory: ChatMemory,
    var title: String
)
