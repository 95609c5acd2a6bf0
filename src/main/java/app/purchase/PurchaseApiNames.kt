package app.purchase

import app.api.PurchaseApi

// PurchaseApi's product lists under the names the purchase screen calls them.

/** GET public/v1/purchase/googlePlay/products/membership */
fun PurchaseApi.fetchProducts() = getGooglePlayMembershipProducts()

/** The CNY membership products in the given language. */
fun PurchaseApi.fetchProductsLocalized(language: String) = getCnyMembershipProducts(language)
