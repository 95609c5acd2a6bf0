/*
 * Holds a product's CNY and store prices; getters recompute per-month and pre-discount prices on
 * each read, else null.
 */
package com.galsatra.easyjapanese.model.purchase

import androidx.annotation.Keep

@Keep
data class PurchaseProduct(
    var identifier: String = "",
    var productId: String = "",
    var productName: String = "",
    var cnyPrice: Float = 0f,
    /**
     * in gp, it is formatted.
     */
    var gpPrice: String = "",
    var gpPriceAmountMicros: Long = 0,
    var gpPriceCurrencyCode: String = "",
    var months: Int = 1,
    var discount: Float?,
) {
    /**
     * cnyPrice 3000 over 3 months gives 3000 / 3 / 100 = 10.0; a one-month product gives null.
     */
    val monthlyPrice: Float? get() = if (months > 1) cnyPrice / months / 100f else null
    /**
     * Discount 8 and cnyPrice 2400 give 10 / 8 * 2400 = 3000, with no division by 100.
     */
    val originalPrice: Float? get() = discount?.run { 10f / toFloat() * cnyPrice }
    /**
     * Micros are divided as a fraction: 7990000 becomes 7.99, so 3 months gives about 2.66.
     */
    val monthlyGPPrice: Float? get() = if (months > 1) gpPriceAmountMicros / 1000000f / months else null
    /**
     * Java callers see this getter as getGPOriginalPrice.
     */
    @get:JvmName("getGPOriginalPrice")
    val gpOriginalPrice: Float? get() = discount?.run { gpPriceAmountMicros / 1000000f * 10f / toFloat() }
}
