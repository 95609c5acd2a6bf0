/*
 * Wraps a PostChatResult in the data field; the rest of the response shape comes from
 * BaseGptAPIResult.
 */
package com.galsatra.easyjapanese.model.chat

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.galsatra.easyjapanese.model.base.BaseGptAPIResult

@Keep
@StabilityInferred(parameters = 0)
data class PostChatApiResult(
    var data: PostChatResult
) : BaseGptAPIResult()
