/*
 * Carries the seven string fields of a WeChat Pay request; none has a default, so all are
 * required.
 */
package com.galsatra.easyjapanese.model.purchase

import androidx.annotation.Keep

@Keep
data class WeChatPayRequest(
    val appId: String,
    val nonceStr: String,
    val packageValue: String,
    val partnerId: String,
    val prepayId: String,
    val timeStamp: String,
    val sign: String,
)
