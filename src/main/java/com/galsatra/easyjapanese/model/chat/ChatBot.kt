package com.galsatra.easyjapanese.model.chat

import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import json.JsonFieldName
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
    @field:JsonFieldName("tts_role")
    var ttsRole: String,
    var description: String,
    @field:JsonFieldName("max_message_tokens")
    var maxMessageTokens: Int,
    @field:JsonFieldName("max_messages")
    var maxMessages: Int,
    var name: String,
    @field:JsonFieldName("avatar_url")
    var avatarUrl: String,
    var opening: List<ChatBotOpening>
): Parcelable
