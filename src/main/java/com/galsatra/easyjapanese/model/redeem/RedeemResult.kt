/*
 * Holds a redeem code, three product strings, a product name, and expireAt and redeemAt as Long
 * values, all mutable.
 */
package com.galsatra.easyjapanese.model.redeem

import androidx.annotation.Keep

@Keep
data class RedeemResult(
    var code: String,
    var redeemProduct: String,
    var purchaseProduct: String,
    var purchaseProductType: String,
    var productName: String,
    var expireAt: Long,
    var redeemAt: Long,
) {}
