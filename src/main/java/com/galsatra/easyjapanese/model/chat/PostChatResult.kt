/*
 * Gson-mapped payload that carries the message text, an id and a count.
 */
package com.galsatra.easyjapanese.model.chat

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 0)
data class PostChatResult(
    var message: String,

    @SerializedName("memory_id")
    var memoryId: String,
    var count: Int
)
