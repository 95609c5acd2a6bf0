package app.payment

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.galsatra.easyjapanese.model.purchase.PurchaseProduct
import java.util.Currency
import kotlinx.coroutines.launch

/**
 * The Google Play product-details listener of PurchaseViewModel: the app's branch
 * (onProductDetailsResponse) of the merged app.payment.CompositeHandler, whose other branches are
 * library internals. [viewModel] gets the details of its [products].
 */
class ProductDetailsHandler(
    val viewModel: PurchaseViewModel,
    val products: Array<PurchaseProduct>,
) : ProductDetailsResponseListener {

    /**
     * A response code of 0 is treated as success. Any other code goes to handleQueryFailure.
     */
    override fun onProductDetailsResponse(result: BillingResult, list: MutableList<ProductDetails>) {
        Log.d("PurchaseViewModel", "queryProductDetailsAsync")
        if (result.responseCode == 0) {
            // The list is cleared first so that a repeated response does not add duplicate
            // entries.
            viewModel.productDetailsList.clear()
            // Products are matched to details by productId. A product with no match keeps its
            // earlier name and price and is not added to the list.
            for (product in products) {
                val details = list.firstOrNull { it.productId == product.productId } ?: continue
                val title = details.title
                // Product name is the title up to the opening parenthesis: a title
                // "Premium (App)" gives "Premium " with the trailing space kept.
                product.productName = title.substring(0, title.indexOf('('))
                // Details without one-time price info throw here.
                val priceDetails = details.oneTimePurchaseOfferDetails!!
                product.gpPrice = priceDetails.formattedPrice
                product.gpPriceAmountMicros = priceDetails.priceAmountMicros
                // Currency.getInstance throws on an unknown code. The symbol follows the
                // default locale.
                product.gpPriceCurrencyCode = Currency.getInstance(priceDetails.priceCurrencyCode).symbol
                viewModel.productDetailsList.add(details)
            }
            Log.d("PurchaseViewModel", "products.size: " + products.size)
            // Loading goes on only after every product has been filled in by the loop above.
            viewModel.viewModelScope.launch { loadProductDetails(viewModel, products) }
            return
        }
        Log.d("PurchaseViewModel", "queryProductDetailsAsync responseCode != OK")
        viewModel.handleQueryFailure()
    }
}
