package com.galsatra.easyjapanese.model.chat

import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * 機器人
 */
@Keep
@StabilityInferred(parameters = 0)
@Parcelize
data class ChatBot (
    var id: Int,
    var type: String,
    @field:SerializedName("tts_role")
    var ttsRole: String,
    var description: String,
    @field:SerializedName("max_message_tokens")
    var maxMessageTokens: Int,
    @field:SerializedName("max_messages")
    var maxMessages: Int,
    var name: String,
    @field:SerializedName("avatar_url")
    var avatarUrl: String,
    var opening: List<ChatBotOpening>
): Parcelable
