package app.purchase

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener

/**
 * The seam of the app's one Google Play BillingClient (built by DeferredAction kind 3): where the
 * Play Store is not installed, a stand-in store sets [store] before the application starts, and the
 * client comes from it; otherwise the Play Store's client is built. The membership check does not
 * depend on which store answers.
 */
object PlayBilling {
    @JvmStatic
    var store: ((Context, PurchasesUpdatedListener) -> BillingClient)? = null
}
