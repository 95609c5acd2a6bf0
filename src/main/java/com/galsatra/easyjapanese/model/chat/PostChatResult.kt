package com.galsatra.easyjapanese.model.chat

import a2.b_2
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 0)
data class PostChatResult(
    var message: String,

    @b_2("memory_id")
    var memoryId: String,
    var count: Int
)
