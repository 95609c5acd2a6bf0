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
    val monthlyPrice: Float? get() = if (months > 1) cnyPrice / months / 100f else null
    /**
     * Discount counts in tenths: 8 gives 10 / 8 × cnyPrice, 1.25 times it.
     */
    val originalPrice: Float? get() = discount?.run { 10f / toFloat() * cnyPrice }
    /**
     * Micros are cut to whole units before dividing: 12990000 becomes 12, so 12 months gives 1.0.
     */
    val monthlyGPPrice: Float? get() = if (months > 1) (gpPriceAmountMicros / 1000000).toFloat() / months else null
    @get:JvmName("getGPOriginalPrice")
    val gpOriginalPrice: Float? get() = discount?.run { (gpPriceAmountMicros / 1000000) * 10f / toFloat() }
}
