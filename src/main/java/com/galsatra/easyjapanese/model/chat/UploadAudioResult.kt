package com.galsatra.easyjapanese.model.chat

import a2.b_2
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 0)
data class UploadAudioResult(

    @b_2("memory_id")
    var memoryId: String,
    @b_2("input_voice_url")
    var inputVoiceUrl: String,
    @b_2("input_user_voice_url")
    var inputUserVoiceUrl: String,

    @b_2("output_voice_url")
    var outputVoiceUrl: String
)
