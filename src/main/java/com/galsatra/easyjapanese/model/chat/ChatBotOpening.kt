package com.galsatra.easyjapanese.model.chat

import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.parcelize.Parcelize

/**
 * 機器人開場白
 */
@Keep
@StabilityInferred(parameters = 0)
@Parcelize
data class ChatBotOpening(
    var id:  Int,
    var text: String,
    var title: String
): Parcelable
