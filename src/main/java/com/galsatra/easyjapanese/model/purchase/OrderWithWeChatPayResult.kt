/*
 * Groups a trade type, a trade number and a WeChatPayRequest, all as read-only vals.
 */
package com.galsatra.easyjapanese.model.purchase

import androidx.annotation.Keep

@Keep
data class OrderWithWeChatPayResult(
    val tradeType: String,
    val tradeNo: String,
    val payRequest: WeChatPayRequest
)
