/*
 * Shows the products that can be bought, tracks which one the user picks and checks the outcome of
 * a purchase. onCreate binds the layout to a PurchaseViewModel and observes four LiveData streams:
 * the view model's products, result and loading, plus UserSession.memberShip. Each observer wraps
 * a PurchaseCallback with its own selector number. On the Google Play channel it registers a
 * broadcast receiver and fetches the plain product list. Every other channel fetches a list for
 * the server's language code and checks membership in onResume once WxApiHolder.wxRegistered is
 * set. selectProduct keeps the card highlight, the button label, the view model and
 * WxApiHolder.pendingProduct in agreement.
 */
package com.galsatra.easyjapanese.ui.purchase

import android.content.DialogInterface
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.api.ApiServices
import app.databinding.ButtonBinding
import androidx.appcompat.app.AlertDialog
import app.dispatch.DispatchTask
import app.feedback.ContactDialogs
import app.feedback.LoadingDialog
import app.feedback.ServerConfig
import app.handlers.ActionReceiver
import app.handlers.FunctionObserver
import app.handlers.NavClickListener
import app.payment.PurchaseOrigin
import app.payment.PurchaseViewModel
import app.payment.PurchaseResultCallback
import app.payment.ResultCallback
import app.purchase.PurchaseCallback
import app.purchase.fetchProducts
import app.purchase.fetchProductsLocalized
import app.purchase2.UserSession
import app.purchase2.WxApiHolder
import app.ui.WebViewSettingsHelper
import app.ui.sheet.BaseActivity
import app.util.DimensionUtils
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.enums.Channel
import com.galsatra.easyjapanese.model.purchase.PurchaseProduct
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.getAuthorizationHeader
import java.text.SimpleDateFormat
import java.util.Locale

class PurchaseActivity : BaseActivity(), ConsumeResponseListener {
    lateinit var mViewModel: PurchaseViewModel

    lateinit var productContainer: LinearLayout
    lateinit var progressDialog: LoadingDialog

    /**
     * One view per product position; selectProduct reads cardViews[index], so every index it
     * receives must be a valid position in this list.
     */
    val cardViews = ArrayList<View>()

    var billingClient: ProductDetails? = null
    /**
     * Locale.US keeps the four-digit year and two-digit month and day in ASCII digits whatever the
     * device locale is.
     */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    // The same members under the names the purchase callbacks use.
    val mPurchaseLayout: LinearLayout get() = productContainer
    val mLoading: LoadingDialog get() = progressDialog

    /** The product the billing flow was launched for; a purchase is validated against it. */
    val purchaseProductDetails: ProductDetails? get() = billingClient

    /**
     * Registered in onCreate and unregistered in onDestroy, in both cases only on the Google Play
     * channel.
     */
    val purchaseReceiver = ActionReceiver(this, 2)

    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        Log.i("PurchaseActivity", "#onConsumeResponse: $billingResult, $purchaseToken")

        // The consume result is posted to the UI thread, so DispatchTask runs there whichever
        // thread the billing library calls back on.
        runOnUiThread(
            DispatchTask(
                billingResult,
                this,
                2
            )
        )
    }

    fun showMessage(message: String?) {
        // Loading is hidden before the message is checked, so a null or empty message still ends
        // the loading state, just without a dialog.
        mViewModel.hideLoading()

        if (!TextUtils.isEmpty(message)) {
            val dialog = AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create()

            dialog.show()
            // getButton only returns the button once the dialog has been shown, so the colour has
            // to be set after show().
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.colorPrimary, null))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val layout = DataBindingUtil.setContentView<ButtonBinding>(this, R.layout.activity_purchase)

        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        mViewModel = ViewModelProvider(viewModelStore, factory).get(PurchaseViewModel::class.java)

        // If the extra is missing, origin keeps its previous value; if it matches no entry's
        // value, find returns null and origin becomes null.
        intent.getStringExtra("str_origin")?.let{
            mViewModel.origin = PurchaseOrigin.entries.find { origin -> origin.value == it }
        }

        layout.setViewModel(mViewModel)
        mViewModel.productsLive.observe(this, FunctionObserver(PurchaseCallback(this, 1), 10))
        mViewModel.resultLive.observe(this, FunctionObserver(PurchaseCallback(this, 2), 10))

        progressDialog = LoadingDialog(this)
        mViewModel.loadingLive.observe(this, FunctionObserver(PurchaseCallback(this, 3), 10))

        UserSession.memberShip.observe(this, FunctionObserver(PurchaseCallback(this, 4), 10))

        // Configure the toolbar.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener(NavClickListener(this, 6))

        productContainer = findViewById(R.id.products_container)

        if (Channel.getChannel() == Channel.GOOGLE_PLAY) {
            Log.d("PurchaseActivity", "Register Google Play receiver")

            // From API 33 registration goes through the compat helper, and older releases use the
            // plain registerReceiver call, both with the same action filter.
            if (Build.VERSION.SDK_INT >= 33) {
                WebViewSettingsHelper.registerReceiverCompat(
                    this,
                    purchaseReceiver,
                    IntentFilter("com.galsatra.easyjapanese.ui.purchase.google_play"),
                )
            } else {
                registerReceiver(
                    purchaseReceiver,
                    IntentFilter("com.galsatra.easyjapanese.ui.purchase.google_play"),
                )
            }

            // loadProducts is called before the request is queued, in both branches; the two
            // branches differ only in the service call and in the PurchaseResultCallback selector
            // (0 here, 1 below).
            mViewModel.loadProducts()
            ApiServices.enqueueWithCallback(
                ApiServices.getPurchaseService().fetchProducts(),
                PurchaseResultCallback(mViewModel, 0)
            )
        }
        else {
            val language = ServerConfig.getLanguageCode()
            mViewModel.loadProducts()
            ApiServices.enqueueWithCallback(
                ApiServices.getPurchaseService().fetchProductsLocalized(language),
                PurchaseResultCallback(mViewModel, 1)
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_purchase, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()

        if (Channel.getChannel() == Channel.GOOGLE_PLAY) {
            // The same channel test as in onCreate; unregistering a receiver that was never
            // registered throws IllegalArgumentException, so the two conditions must stay
            // identical.
            unregisterReceiver(purchaseReceiver)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_purchase_contact) {
            ContactDialogs
                .createContactDialog(this)
                .show()

            // Returning true marks the contact item as handled, so no other handler receives it.
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        if (WxApiHolder.wxRegistered) {
            // Channels other than Google Play check the payment result here
            if (Channel.getChannel() != Channel.GOOGLE_PLAY) {
                Log.i("PurchaseActivity", "Start checking membership status")

                // The flag is cleared before the check starts, so later resumes skip the check
                // until something sets it again.
                WxApiHolder.wxRegistered = false

                val callback = PurchaseCallback(this, 0)

                // This dialog is separate from progressDialog and is handed to ResultCallback
                // together with the view model and the callback.
                val dialog = LoadingDialog(this)
                dialog.show()

                // If getInstance() yields null, no header is requested.
                Pluto.getInstance()?.getAuthorizationHeader(
                    ResultCallback(
                        mViewModel,
                        this,
                        dialog,
                        callback,
                        0
                    )
                )
            }
        }
    }

    fun selectProduct(
        index: Int,
        product: PurchaseProduct
    ) {
        // Only CardView entries are styled; for example, with index 1 and three cards, card 1 gets
        // 4 dp of elevation and is selected, while cards 0 and 2 get 0 and are deselected.
        cardViews.forEachIndexed { i, view ->
            val cardView: CardView? = view as? CardView

            cardView?.run {
                cardElevation = if (index == i) {
                    DimensionUtils.dpToPx(4)
                } else {
                    0f
                }

                isSelected = index == i
            }
        }

        // The label is filled in with the title read from the selected card; Google Play uses the
        // completion string and other channels use the recharge string.
        findViewById<Button>(R.id.purchase_button).text = getString(
            if (Channel.getChannel() == Channel.GOOGLE_PLAY)
                R.string.purchase_button_complete
            else
                R.string.purchase_button_recharge,
            cardViews[index].findViewById<TextView>(R.id.product_title).text
        )

        mViewModel.selectedProductId = product.productId
        mViewModel.selectedIndex = index

        // The view model keeps only the id and the index, so the whole product is stored here as
        // well.
        WxApiHolder.pendingProduct = product
    }
}
