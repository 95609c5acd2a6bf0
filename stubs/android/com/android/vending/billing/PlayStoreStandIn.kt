// A stand-in for the Google Play Store's billing service (com.android.vending), which is not on this
// machine: a BillingClient (Play Billing 7.1.1's own abstract class) that answers like a store where
// this user owns nothing. Every product the app asks about is listed (title and price from a test's
// putProduct, else the product id at US$0.99); a billing flow ends with no purchase (USER_CANCELED),
// unless a test called answerNextFlowWithPurchase first. install() makes the app build its client
// from here (app.purchase.PlayBilling); it must run before the application creates its client.
package com.android.vending.billing

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.purchase.PlayBilling
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingConfigResponseListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ExternalOfferAvailabilityListener
import com.android.billingclient.api.ExternalOfferInformationDialogListener
import com.android.billingclient.api.ExternalOfferReportingDetailsListener
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.InAppMessageResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import org.json.JSONObject
import java.util.UUID

class PlayStoreStandIn(
    private val context: Context,
    private val listener: PurchasesUpdatedListener,
) : BillingClient() {

    private var connected = false
    private val main = Handler(Looper.getMainLooper())

    override fun isReady(): Boolean = connected

    override fun getConnectionState(): Int =
        if (connected) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED

    override fun startConnection(listener: BillingClientStateListener) {
        connected = true
        // Setup always succeeds here; Play Billing can answer with a failure code such as
        // BILLING_UNAVAILABLE.
        main.post { listener.onBillingSetupFinished(result(BillingResponseCode.OK)) }
    }

    override fun endConnection() {
        connected = false
    }

    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        // Play Billing 7.1.1 keeps the asked products in zza(), each product's id in zza().
        val details = params.zza().map { productDetails((it as QueryProductDetailsParams.Product).zza()) }
        main.post { listener.onProductDetailsResponse(result(BillingResponseCode.OK), details.toMutableList()) }
    }

    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        // The product bought is the one named by answerNextFlowWithPurchase, and params are
        // ignored, with no purchase screen; Play Billing sells the product in params after the
        // user confirms.
        val productId = nextPurchase
        nextPurchase = null
        main.post {
            if (productId == null) {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null)
            } else {
                val purchase = purchase(productId)
                owned.add(purchase)
                listener.onPurchasesUpdated(result(BillingResponseCode.OK), mutableListOf(purchase))
            }
        }
        return result(BillingResponseCode.OK)
    }

    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        val token = params.purchaseToken
        val found = owned.removeAll { it.purchaseToken == token }
        val code = if (found) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED
        main.post { listener.onConsumeResponse(result(code), token) }
    }

    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        // The stored purchase is not marked acknowledged, so later queries still read it as
        // unacknowledged, unlike Play Billing.
        val found = owned.any { it.purchaseToken == params.purchaseToken }
        main.post { listener.onAcknowledgePurchaseResponse(result(if (found) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED)) }
    }

    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        // Returns every owned purchase whatever product type params ask for; Play Billing lists
        // only purchases of that type.
        val list = owned.toMutableList()
        main.post { listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), list) }
    }

    override fun queryPurchasesAsync(productType: String, listener: PurchasesResponseListener) {
        val list = owned.toMutableList()
        main.post { listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), list) }
    }

    // What a store without these features answers.
    override fun isFeatureSupported(feature: String): BillingResult = result(BillingResponseCode.FEATURE_NOT_SUPPORTED)

    override fun showAlternativeBillingOnlyInformationDialog(activity: Activity, listener: AlternativeBillingOnlyInformationDialogListener): BillingResult =
        result(BillingResponseCode.FEATURE_NOT_SUPPORTED)

    override fun showExternalOfferInformationDialog(activity: Activity, listener: ExternalOfferInformationDialogListener): BillingResult =
        result(BillingResponseCode.FEATURE_NOT_SUPPORTED)

    override fun showInAppMessages(activity: Activity, params: InAppMessageParams, listener: InAppMessageResponseListener): BillingResult =
        result(BillingResponseCode.FEATURE_NOT_SUPPORTED)

    override fun createAlternativeBillingOnlyReportingDetailsAsync(listener: AlternativeBillingOnlyReportingDetailsListener) {
        main.post { listener.onAlternativeBillingOnlyTokenResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED), null) }
    }

    override fun createExternalOfferReportingDetailsAsync(listener: ExternalOfferReportingDetailsListener) {
        main.post { listener.onExternalOfferReportingDetailsResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED), null) }
    }

    override fun getBillingConfigAsync(params: GetBillingConfigParams, listener: BillingConfigResponseListener) {
        main.post { listener.onBillingConfigResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED), null) }
    }

    override fun isAlternativeBillingOnlyAvailableAsync(listener: AlternativeBillingOnlyAvailabilityListener) {
        main.post { listener.onAlternativeBillingOnlyAvailabilityResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED)) }
    }

    override fun isExternalOfferAvailableAsync(listener: ExternalOfferAvailabilityListener) {
        main.post { listener.onExternalOfferAvailabilityResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED)) }
    }

    override fun queryPurchaseHistoryAsync(params: QueryPurchaseHistoryParams, listener: PurchaseHistoryResponseListener) {
        // The history stays empty even after a purchase, unlike Play Billing's record of past
        // purchases.
        main.post { listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), mutableListOf()) }
    }

    override fun queryPurchaseHistoryAsync(productType: String, listener: PurchaseHistoryResponseListener) {
        main.post { listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), mutableListOf()) }
    }

    @Deprecated("SkuDetails are replaced by ProductDetails")
    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        main.post { listener.onSkuDetailsResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED), null) }
    }

    private fun purchase(productId: String): Purchase {
        val json = JSONObject()
            .put("orderId", "GPA.standin-" + UUID.randomUUID())
            .put("packageName", context.packageName)
            .put("productId", productId)
            .put("purchaseTime", System.currentTimeMillis())
            .put("purchaseState", 0)
            .put("purchaseToken", UUID.randomUUID().toString())
            .put("quantity", 1)
            .put("acknowledged", false)
        // The signature is empty, where Play Billing supplies one.
        return Purchase(json.toString(), "")
    }

    companion object {
        private class Listing(val title: String, val priceMicros: Long, val currency: String, val formatted: String)

        private val listings = HashMap<String, Listing>()
        private val owned = ArrayList<Purchase>()
        private var nextPurchase: String? = null

        /** Builds the app's billing client from this store from now on. */
        @JvmStatic
        fun install() {
            PlayBilling.store = { context, listener -> PlayStoreStandIn(context, listener) }
        }

        /** A test's own listing of a product. */
        @JvmStatic
        fun putProduct(productId: String, title: String, priceMicros: Long, currency: String, formattedPrice: String) {
            listings[productId] = Listing(title, priceMicros, currency, formattedPrice)
        }

        /** Test only: the next billing flow ends with this product bought. */
        @JvmStatic
        fun answerNextFlowWithPurchase(productId: String) {
            nextPurchase = productId
        }

        /** Test only: forgets listings, purchases and a pending answer. */
        @JvmStatic
        fun reset() {
            listings.clear()
            owned.clear()
            nextPurchase = null
        }

        private fun result(code: Int): BillingResult =
            BillingResult.newBuilder().setResponseCode(code).build()

        private fun productDetails(productId: String): ProductDetails {
            val listing = listings[productId] ?: Listing(productId, 990_000L, "USD", "US$0.99")
            // Every product is typed as in-app even when a subscription is asked for, so it
            // carries no subscription offers.
            val json = JSONObject()
                .put("productId", productId)
                .put("type", ProductType.INAPP)
                .put("title", listing.title + " (Easy Japanese)")
                .put("name", listing.title)
                .put("description", listing.title)
                .put("skuDetailsToken", "standin-$productId")
                .put("oneTimePurchaseOfferDetails", JSONObject()
                    .put("priceAmountMicros", listing.priceMicros)
                    .put("priceCurrencyCode", listing.currency)
                    .put("formattedPrice", listing.formatted))
            // ProductDetails(String) is package-private: the store side builds them from JSON.
            val constructor = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
            constructor.isAccessible = true
            return constructor.newInstance(json.toString())
        }
    }
}
