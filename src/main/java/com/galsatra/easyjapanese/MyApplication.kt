package com.galsatra.easyjapanese

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import app.account.DeferredAction
import app.feedback.ServerConfig
import app.feedback.ServerEnvironment
import app.purchase2.UserSession
import app.purchase2.WxApiHolder
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.mushare.plutosdk.Pluto

/**
 * The application: holds the process-wide instance and context the app's singletons read
 * (ServerConfig, UserSession, WxApiHolder ...), and sets up the server environment, the sign-in
 * SDK, the user session, WeChat and the night mode at start. It also owns the billing client and
 * receives its purchase updates.
 */
class MyApplication : Application(), PurchasesUpdatedListener {

    // The billing client, built on first use: app.account.DeferredAction kind 3 (PlayBilling) picks
    // the store behind it, with this application as the purchase listener.
    private val billingClient: BillingClient by lazy { DeferredAction(this, 3)() as BillingClient }

    /** The purchases of the last update (ActionReceiver reads them). */
    @JvmField
    var purchases: List<Purchase>? = null

    fun getBillingManager(): BillingClient = billingClient

    fun getContext(): Context = applicationContext

    override fun onCreate() {
        super.onCreate()
        // Set first: ServerConfig, UserSession and WxApiHolder read them when first touched.
        instance = this
        context = applicationContext

        // Without a stored environment the base paths are "" and Retrofit cannot be built, so a
        // fresh install uses production. setServerEnvironment also initializes Pluto for it.
        val environment = ServerConfig.serverEnvironment
        if (environment == null) {
            ServerConfig.setServerEnvironment(ServerEnvironment.PRODUCTION)
        } else {
            Pluto.initialize(this, environment.plutoPath, environment.plutoAppId, false)
        }

        // Touching UserSession starts its observers of the sign-in state (Pluto must be set up
        // first) and loads the stored membership.
        UserSession.prefs
        // Registers the app with WeChat.
        WxApiHolder.wxApi

        // The settings switch stores "NightMode"; it is applied before any activity starts.
        val nightMode = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("NightMode", false)
        AppCompatDelegate.setDefaultNightMode(
            if (nightMode) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        )
    }

    /**
     * Keeps the purchases and tells the purchase screen: its receiver reads the response code
     * under "str_pay_successful".
     */
    override fun onPurchasesUpdated(result: BillingResult, list: MutableList<Purchase>?) {
        purchases = list
        sendBroadcast(
            Intent("com.galsatra.easyjapanese.ui.purchase.google_play")
                .setPackage(packageName)
                .putExtra("str_pay_successful", result.responseCode)
        )
    }

    companion object {
        @get:JvmName("instanceValue")
        lateinit var instance: MyApplication

        @JvmStatic
        fun getInstance(): MyApplication = instance

        lateinit var context: Context

        @JvmStatic
        fun appContext(): Context = context
    }
}
