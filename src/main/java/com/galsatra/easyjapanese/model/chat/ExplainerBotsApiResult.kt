/*
 * Gson response envelope whose data field carries a list of ChatBot.
 */
package com.galsatra.easyjapanese.model.chat

import androidx.annotation.Keep
import com.galsatra.easyjapanese.model.base.BaseGptAPIResult

@Keep
data class ExplainerBotsApiResult(var data: List<ChatBot>): BaseGptAPIResult()
