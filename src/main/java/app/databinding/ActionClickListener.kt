/*
 * Runs one of two click actions picked by kind: kind 0 opens a fixed promotion page, and any other
 * kind starts a purchase. On the Google Play channel the purchase is posted as a PurchaseRequest
 * for the selected product. On other channels an authorization header is requested from Pluto and
 * handed to NewsUiDispatcher along with the product id.
 */
package app.databinding

import android.content.Intent
import android.net.Uri
import android.view.View
import app.action.ActionDispatcherTarget
import app.event.PurchaseRequest
import app.payment.PurchaseViewModel
import app.handlers.NewsUiDispatcher
import com.galsatra.easyjapanese.model.enums.Channel
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.getAuthorizationHeader

class ActionClickListener(val kind: Int) : View.OnClickListener {
    var viewModel: PurchaseViewModel? = null
    override fun onClick(view: View) {
        when (kind) {
            0 ->  {
                viewModel!!
                view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://promo.example/events/promote.html")))
            }
            else -> {
                viewModel!!.also {viewModel ->
                    viewModel.onPurchaseStart()
                    if (Channel.getChannel() == Channel.GOOGLE_PLAY) {
                        val products = viewModel.products.value ?: emptyArray()
                        // The request is skipped when products is still null or selectedIndex is
                        // past the end, e.g. index 2 with two products.
                        if (viewModel.selectedIndex < products.size)
                            viewModel.purchaseRequest.value = PurchaseRequest(products[viewModel.selectedIndex])
                    } else {
                        val result = ActionDispatcherTarget(viewModel, view.context, 1, view)
                        Pluto.instance?.getAuthorizationHeader(
                            NewsUiDispatcher(result, viewModel.productId, 0xa)
                        )
                    }
                }
            }
        }
    }
}
