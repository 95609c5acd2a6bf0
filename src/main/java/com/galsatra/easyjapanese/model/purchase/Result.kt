/*
 * Wraps an array of products in a data class whose equality goes by array contents.
 */
package com.galsatra.easyjapanese.model.purchase

import androidx.annotation.Keep

@Keep
data class Result(
    var products: Array<PurchaseProduct> = arrayOf()
) {
    // Compare array contents rather than array references.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Result
        return products.contentEquals(other.products)
    }

    /**
     * The content hash matches the content-based equals, so equal results hash alike.
     */
    override fun hashCode(): Int = products.contentHashCode()
}
