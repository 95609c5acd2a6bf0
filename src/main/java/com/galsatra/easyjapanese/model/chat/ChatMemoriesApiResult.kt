/*
 * Response body that carries ChatMemory items under the JSON key data and extends
 * BaseGptAPIResult.
 */
package com.galsatra.easyjapanese.model.chat

import androidx.annotation.Keep
import com.galsatra.easyjapanese.model.base.BaseGptAPIResult

@Keep
data class ChatMemoriesApiResult(
    var data: List<ChatMemory>,
) : BaseGptAPIResult()
