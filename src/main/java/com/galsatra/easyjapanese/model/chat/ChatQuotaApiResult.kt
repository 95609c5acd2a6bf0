/*
 * Gson response envelope whose data field carries a ChatQuota.
 */
package com.galsatra.easyjapanese.model.chat

import androidx.annotation.Keep
import com.galsatra.easyjapanese.model.base.BaseGptAPIResult

@Keep
data class ChatQuotaApiResult(var data: ChatQuota): BaseGptAPIResult()
