/*
 * Payload holding a memory id and three voice URLs: input, user input and output. @SerializedName
 * maps each property from its snake_case JSON key.
 */
package com.galsatra.easyjapanese.model.chat

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 0)
data class UploadAudioResult(

    @SerializedName("memory_id")
    var memoryId: String,
    @SerializedName("input_voice_url")
    var inputVoiceUrl: String,
    @SerializedName("input_user_voice_url")
    var inputUserVoiceUrl: String,

    @SerializedName("output_voice_url")
    var outputVoiceUrl: String
)
