package app.payment

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.api.ApiServices
import app.event.PurchaseRequest
import app.feedback.FeedbackViewModel
import app.feedback.OnceConsumer
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.galsatra.easyjapanese.MyApplication
import com.galsatra.easyjapanese.model.purchase.ProductListApiResult
import com.galsatra.easyjapanese.model.purchase.PurchaseProduct
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import retrofit2.Response

/**
 * The purchase screen (PurchaseActivity, the activity_purchase binding): the membership products,
 * the one selected, and the Google Play product details behind them. A purchase request turns into
 * the selected product's details (resultLive), from which the screen launches the billing flow.
 */
class PurchaseViewModel : FeedbackViewModel() {

    var origin: PurchaseOrigin? = null

    val products = MutableLiveData<Array<PurchaseProduct>>()
    val productsLive: LiveData<Array<PurchaseProduct>> get() = products

    /** Google Play's details of the products, as queried from the billing client. */
    val productDetailsList = ArrayList<ProductDetails>()

    var productId: String? = null

    /** The selected product's id (the purchase screen's name for productId). */
    var selectedProductId: String?
        get() = productId
        set(value) {
            productId = value
        }
    var selectedIndex = 0

    val purchaseRequest = MutableLiveData<PurchaseRequest>()

    /** The selected product's details (null when Google Play has none), handed out once. */
    val resultLive: LiveData<OnceConsumer> = purchaseRequest.map { request ->
        OnceConsumer(productDetailsList.firstOrNull { it.productId == request.product.productId })
    }

    /** Blocking calls (the membership poll after a WeChat payment) run on this scope. */
    val ioScope = lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO) }

    fun loadProducts() = showLoading()

    fun finishLoading() = hideLoading()

    fun onPurchaseStart() = showLoading()

    fun handleQueryFailure() {
        Log.d("PurchaseViewModel", "no products")
        finishLoading()
    }

    /** Asks Google Play for the details of the products (one-time products). */
    fun queryProductDetails(products: Array<PurchaseProduct>) {
        val client = MyApplication.getInstance().getBillingManager()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    handleQueryFailure()
                    return
                }
                val params = QueryProductDetailsParams.newBuilder()
                    .setProductList(products.map {
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(it.productId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
                    })
                    .build()
                client.queryProductDetailsAsync(params, CompositeHandler(this@PurchaseViewModel, products, 0))
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    override fun onCleared() {
        if (ioScope.isInitialized()) ioScope.value.cancel()
        super.onCleared()
    }
}

/** The products, filled in with Google Play's names and prices, go on screen. */
fun loadProductDetails(viewModel: PurchaseViewModel, products: Array<PurchaseProduct>) {
    viewModel.products.value = products
    viewModel.finishLoading()
}

/**
 * Replies of the product lists: kind 0 Google Play's products (their details are asked from the
 * billing client next), kind 1 the CNY products (shown as they are).
 */
class PurchaseResultCallback(val viewModel: PurchaseViewModel, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val response = value as Response<*>?
        val products = if (ApiServices.isResponseSuccessful(response))
            (response?.body() as ProductListApiResult?)?.result?.products else null
        when {
            products == null -> viewModel.handleQueryFailure()
            kind == 0 -> viewModel.queryProductDetails(products)
            else -> loadProductDetails(viewModel, products)
        }
        return Unit
    }
}
