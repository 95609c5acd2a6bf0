/*
 * Receives the Play Billing product-details reply for PurchaseViewModel and copies name, price,
 * micros and currency symbol from each matching ProductDetails onto the view model's local
 * PurchaseProduct array. On the OK code the view model's productDetailsList is rebuilt in the
 * array's order, then loadProductDetails runs in viewModelScope. Any other code goes to
 * handleQueryFailure.
 */
package app.payment

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.galsatra.easyjapanese.model.purchase.PurchaseProduct
import java.util.Currency
import kotlinx.coroutines.launch

// PurchaseViewModel's product-details listener: [target] is the view model, [delegate] its products.
class CompositeHandler(
    val target: Any?,
    val delegate: Any?,
    val kind: Int,
) : ProductDetailsResponseListener {

    override fun onProductDetailsResponse(result: BillingResult, list: MutableList<ProductDetails>) {
        Log.d("PurchaseViewModel", "queryProductDetailsAsync")
        val responseCode = result.responseCode
        val viewModel = target as PurchaseViewModel
        if (responseCode == 0) {
            // Cleared first so a repeated response replaces the list rather than appending to it.
            // Products with no matching details are left unchanged and are not added.
            viewModel.productDetailsList.clear()
            val products = delegate as Array<PurchaseProduct>
            for (index in products.indices) {
                var match: ProductDetails? = null
                val product = products[index]
                for (item in list) {
                    val candidate = item
                    if (candidate.productId == product.productId) {
                        match = candidate
                        break
                    }
                }
                val details = match
                if (details != null) {
                    val title = details.title
                    // Product name is the title up to the opening parenthesis
                    val s = title.substring(0, title.indexOf('('))
                    product.productName = s
                    // Each call to details.oneTimePurchaseOfferDetails is asserted non-null, so details without price info
                    // throw here.
                    val priceDetails: ProductDetails.OneTimePurchaseOfferDetails? = details.oneTimePurchaseOfferDetails!!
                    product.gpPrice = priceDetails!!.formattedPrice
                    val microsDetails: ProductDetails.OneTimePurchaseOfferDetails? = details.oneTimePurchaseOfferDetails!!
                    // Micros are millionths of the currency unit, so 1990000 means 1.99.
                    product.gpPriceAmountMicros = microsDetails!!.priceAmountMicros
                    val currencyDetails: ProductDetails.OneTimePurchaseOfferDetails? = details.oneTimePurchaseOfferDetails!!
                    // Stores the symbol for the device's default locale, not the ISO code: "USD"
                    // becomes "$" in a US locale.
                    product.gpPriceCurrencyCode = Currency.getInstance(currencyDetails!!.priceCurrencyCode).symbol
                    viewModel.productDetailsList.add(details)
                }
            }
            Log.d("PurchaseViewModel", "products.size: " + products.size)
            viewModel.viewModelScope.launch { loadProductDetails(viewModel, products) }
            return
        }
        Log.d("PurchaseViewModel", "queryProductDetailsAsync responseCode != OK")
        viewModel.handleQueryFailure()
    }
}
