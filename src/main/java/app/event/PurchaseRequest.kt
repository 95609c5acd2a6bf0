package app.event

import com.galsatra.easyjapanese.model.purchase.PurchaseProduct

/** The user asked to buy this product (Google Play channel). */
data class PurchaseRequest(val product: PurchaseProduct)
