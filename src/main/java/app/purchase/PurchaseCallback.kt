/*
 * Routes results for the purchase screen back into PurchaseActivity through one callback class
 * whose kind picks the handler. Kind 0 takes a purchase outcome and either tracks a purchase event
 * and closes the screen or shows an error dialog. Kind 1 builds one product card per product, kind
 * 2 launches a billing flow for chosen product details, kind 3 toggles the loading view, and any
 * other kind shows membership status. Every branch casts the untyped argument to the type it
 * expects, so a kind paired with the wrong payload fails with ClassCastException. All branches
 * read and write views and fields owned by the activity.
 */
package app.purchase

import android.graphics.Paint
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.binding.ActivityDialogs
import app.feedback.EcommerceEvent
import app.feedback.OnceConsumer
import app.handlers.MultiClickListener
import com.android.billingclient.api.BillingFlowParams
import app.purchase2.WxApiHolder
import com.android.billingclient.api.ProductDetails
import com.galsatra.easyjapanese.MyApplication
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.enums.Channel
import com.galsatra.easyjapanese.model.purchase.PurchaseProduct
import com.galsatra.easyjapanese.model.user.MemberShip
import com.galsatra.easyjapanese.ui.purchase.PurchaseActivity
import functions.ValueCallback
import org.json.JSONObject
import tracking.EventTracker
import units.DimensionUtils
import java.util.Calendar
import java.util.Locale

/**
 * The activity is held for the life of the callback, and kind is fixed per instance and selects
 * the branch in invoke.
 */
class PurchaseCallback(private val activity: PurchaseActivity, private val kind: Int) : ValueCallback {
    override fun invoke(p1: Any?) {
        val activity = activity
        when (kind) {
            0 -> {
                val p1: Boolean = p1 as Boolean
                // A true value counts as success: the purchase event is tracked first, and the
                // activity finishes afterwards.
                if (p1) {
                    // report the purchase, then close this activity
                    val origin = activity.mViewModel.origin
                    val eventParams = JSONObject()
                    // The product comes from the shared holder, not from the argument; when it is
                    // null the event is still tracked, with an empty parameter object.
                    val product = WxApiHolder.pendingProduct
                    if (product != null) {
                        eventParams.put("item_id", product.productId)
                        // A missing origin is reported as "?" rather than left out.
                        eventParams.put("origin", origin?.value ?: "?")
                        // cnyPrice is divided by 100.0, so a stored 1999 is reported as 19.99 with
                        // currency CNY.
                        eventParams.put("price", product.cnyPrice / 100.0)
                        eventParams.put("currency", "CNY")
                    }
                    val event = EcommerceEvent.PURCHASE
                    EventTracker.getInstance(activity).track(event.value, eventParams)
                    activity.finish()
                } else {
                    // On false the screen stays open and only a dialog with the payment error
                    // title and an OK button is shown.
                    Log.e("PurchaseActivity", "Purchase failed!")
                    AlertDialog.Builder(activity, R.style.Theme_Easyjapanese_AlertDialog)
                        .setMessage(R.string.payment_error_title)
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
                }
            }

            1 -> {
                val p1: Array<PurchaseProduct> = p1 as Array<PurchaseProduct>
                // product showcase
                // first clear all exists products cardView
                if (activity.mPurchaseLayout.childCount != p1.size && p1.isNotEmpty()) {
                    // The layout's children and the activity's cardViews list are cleared
                    // together, so card positions keep matching product indices.
                    if (activity.mPurchaseLayout.childCount > 0) {
                        activity.mPurchaseLayout.removeAllViews()
                    }
                    if (activity.cardViews.isNotEmpty()) {
                        activity.cardViews.clear()
                    }
                    if (p1.isNotEmpty()) {
                        for ((index, product) in p1.withIndex()) {
                            // Inflating against mPurchaseLayout without attaching gives the card
                            // layout params from that parent, which the later cast to
                            // LinearLayout.LayoutParams relies on.
                            val cardView = LayoutInflater.from(activity).inflate(
                                R.layout.cardview_layout,
                                activity.mPurchaseLayout,
                                false
                            )
                            cardView.background = ContextCompat.getDrawable(
                                activity,
                                R.drawable.bottom_menu_item_background
                            )
                            // The view id is the product's index, so ids run from 0 to size - 1
                            // for this set of cards.
                            cardView.id = index
                            // Each card's click listener is bound to the product it displays.
                            cardView.setOnClickListener(
                                MultiClickListener(
                                    activity,
                                    product,
                                    4
                                )
                            )

                            // fill views
                            val titleView = cardView.findViewById<TextView>(R.id.product_title)
                            val priceView = cardView.findViewById<TextView>(R.id.price_textView)
                            val discountPriceTextView =
                                cardView.findViewById<TextView>(R.id.discount_price)
                            // The discount view holds the original price and is drawn struck
                            // through next to the current price.
                            discountPriceTextView.paintFlags =
                                discountPriceTextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            val subTitleView = cardView.findViewById<TextView>(R.id.hint_text)
                            val splitter = cardView.findViewById<View>(R.id.splitter_view)

                            // product name
                            titleView.text = product.productName
                            // Google Play builds show the store-formatted gpPrice string
                            // unchanged; other channels divide cnyPrice by 100 and format it to
                            // two decimals, so 1999 becomes "19.99" inside the price_format
                            // string.
                            val priceString: String =
                                if (Channel.CHANNEL === Channel.GOOGLE_PLAY) {
                                    product.gpPrice
                                } else {
                                    activity.getString(
                                        R.string.price_format,
                                        String.format(
                                            Locale.getDefault(),
                                            "%.2f",
                                            product.cnyPrice / 100.0f
                                        )
                                    )
                                }
                            priceView.text = priceString
                            // Only multi-month products show a per-month price and the splitter;
                            // with months of 1 or less both are made INVISIBLE, which still keeps
                            // their layout space.
                            if (product.months > 1) {
                                splitter.visibility = View.VISIBLE
                                subTitleView.visibility = View.VISIBLE
                                // On Google Play the currency code is prefixed to monthlyGPPrice,
                                // so code USD with 4.5 gives "USD4.50"; other channels prefix a
                                // fixed ¥ sign, and the default locale decides the decimal
                                // separator.
                                if (Channel.CHANNEL === Channel.GOOGLE_PLAY) {
                                    subTitleView.text = activity.getString(
                                        R.string.price_monthly,
                                        (product.gpPriceCurrencyCode +
                                            String.format(
                                                Locale.getDefault(),
                                                "%.2f",
                                                product.monthlyGPPrice
                                            )
                                        )
                                    )
                                } else {
                                    subTitleView.text = activity.getString(
                                        R.string.price_monthly,
                                        String.format(
                                            Locale.getDefault(),
                                            "\u00a5%.2f",
                                            product.monthlyPrice
                                        )
                                    )
                                }
                            } else {
                                splitter.visibility = View.INVISIBLE
                                subTitleView.visibility = View.INVISIBLE
                            }
                            // A non-null discount is the only trigger for showing the original
                            // price; the discount value itself is not read here.
                            if (product.discount != null) {
                                discountPriceTextView.visibility = View.VISIBLE
                                if (Channel.CHANNEL === Channel.GOOGLE_PLAY) {
                                    discountPriceTextView.text = (product.gpPriceCurrencyCode +
                                        String.format(
                                            Locale.getDefault(),
                                            "%.2f",
                                            product.gpOriginalPrice
                                        )
                                    )
                                } else {
                                    discountPriceTextView.text = activity.getString(
                                        R.string.price_format,
                                        String.format(
                                            Locale.getDefault(),
                                            "%.2f",
                                            product.originalPrice
                                        )
                                    )
                                }
                            } else {
                                discountPriceTextView.visibility = View.INVISIBLE
                            }

                            // add in mPurchaseLayout
                            activity.mPurchaseLayout.addView(cardView)

                            // dynamic set params for cardView
                            val layoutParams =
                                cardView.layoutParams as LinearLayout.LayoutParams
                            // Every card is a fixed 146 dp square, converted to pixels and
                            // truncated to Int.
                            layoutParams.width =
                                DimensionUtils.dpToPx(146).toInt()
                            layoutParams.height =
                                DimensionUtils.dpToPx(146).toInt()
                            // Margins give the row 16 dp at both outer edges and 12 dp between
                            // cards: with three products, index 0 gets left 16, index 1 left 12,
                            // and index 2 left 12 and right 16. A single product matches the index
                            // 0 case first, so it gets no right margin.
                            if (index == 0) {
                                layoutParams.setMargins(
                                    DimensionUtils.dpToPx(
                                        16
                                    ).toInt(), 0, 0, 0
                                )
                            } else if (index == p1.size - 1) {
                                layoutParams.setMargins(
                                    DimensionUtils.dpToPx(12).toInt(),
                                    0,
                                    DimensionUtils.dpToPx(16).toInt(),
                                    0
                                )
                            } else {
                                layoutParams.setMargins(
                                    DimensionUtils.dpToPx(12).toInt(), 0, 0, 0
                                )
                            }
                            // The adjusted params are set back on the card so the new size and
                            // margins take effect.
                            cardView.layoutParams = layoutParams

                            // save in activity cardViews
                            activity.cardViews.add(cardView)
                        }
                        // After a rebuild the first product is selected by default; cardViews is
                        // non-empty here because the product array was non-empty.
                        if (activity.cardViews.size > 0) {
                            // default select first product
                            activity.selectProduct(0, p1[0])
                        }
                    }
                }
            }

            2 -> {
                // The consumer supplies the ProductDetails to buy; a null value skips the whole
                // flow.
                val p1: OnceConsumer = p1 as OnceConsumer

                // Nothing is launched once the activity is destroyed, since the billing flow is
                // hosted by this activity.
                if (!ActivityDialogs.isActivityDestroyed(activity)) {
                    // start google play purchase flow
                    val productUnit = p1.consume() as ProductDetails?

                    productUnit?.let {
                        // The chosen ProductDetails is kept on the activity before the flow
                        // starts.
                        activity.billingClient = productUnit

                        val paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
                        paramsBuilder.setProductDetails(productUnit)
                        // Only a subscription has offers (and needs an offer token).
                        var offerToken: String? = null
                        // Only the first subscription offer's token is used; products with null
                        // subscriptionOfferDetails skip this step.
                        if (productUnit.subscriptionOfferDetails != null) {
                            productUnit.subscriptionOfferDetails!!.firstOrNull()?.offerToken?.let {
                                paramsBuilder.setOfferToken(it)
                                offerToken = it
                            }
                        }
                        // subscriptions cannot be bought without an offer token
                        if (productUnit.subscriptionOfferDetails != null
                            && offerToken == null
                        ) {
                            // A subscription whose offer list is empty, or whose first offer has
                            // no token, throws here before any billing call is made.
                            throw NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.")
                        }
                        // The params list always holds exactly this one product.
                        val productDetailsParamsList =
                            listOf(paramsBuilder.build())
                        val detailsParams = ArrayList(productDetailsParamsList)
                        val empty = detailsParams.isEmpty()
                        if (empty) {
                            throw IllegalArgumentException("Details of the products must be provided.")
                        }

                        val originalPurchaseTokenOrId: String? = null
                        val originalExternalTransactionId: String? = null

                        val purchaseParamsBuilder = BillingFlowParams.newBuilder()
                        val hasOldPurchase = !TextUtils.isEmpty(originalPurchaseTokenOrId)
                                || !TextUtils.isEmpty(originalExternalTransactionId)
                        val noExternalTransactionId = TextUtils.isEmpty(originalExternalTransactionId)
                        if (hasOldPurchase && !noExternalTransactionId) {
                            throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
                        }
                        purchaseParamsBuilder.setProductDetailsParamsList(
                            detailsParams)

                        // The flow is launched through the billing manager taken from the
                        // application instance, with this activity as its host.
                        val billingResult =
                            MyApplication.getInstance().getBillingManager().launchBillingFlow(
                                activity,
                                purchaseParamsBuilder.build()
                            )
                        androidx.compose.ui.graphics.q(
                            billingResult.responseCode,
                            "#googlePlayPurchase: responseCode is ",
                            "PurchaseActivity"
                        )
                    }
                }
            }

            3 -> {
                val p1: Boolean = p1 as Boolean
                // True shows the loading view and false hides it; nothing is counted, so
                // overlapping calls end in whichever state came last.
                if (p1) {
                    activity.mLoading.show()
                } else {
                    activity.mLoading.hide()
                }
            }

            else -> {
                // Any kind other than 0 to 3 lands here and expects a MemberShip.
                val p1: MemberShip = p1 as MemberShip
                // These views are looked up again on every call rather than cached.
                val upgradeButton = activity.findViewById<TextView>(R.id.upgradeButton)
                val userPremiumLabel =
                    activity.findViewById<TextView>(R.id.is_user_purchase_label)
                val background = activity.findViewById<CardView>(R.id.userAssetBackground)

                // Members see their expiry date, an enabled button labelled upgrade, and the blue1
                // background; non-members see a fixed literal greeting, a disabled button labelled
                // go_purchase, and blue2.
                if (p1.isMembership) {
                    val calendar = Calendar.getInstance()
                    // membershipExpireAt is treated as epoch milliseconds and then formatted with
                    // the activity's dateFormat.
                    calendar.timeInMillis = p1.membershipExpireAt
                    userPremiumLabel.text = activity.getString(
                        R.string.premium_user,
                        activity.dateFormat.format(calendar.time)
                    )
                    upgradeButton.text = activity.getString(R.string.upgrade)
                    upgradeButton.isEnabled = true
                    // getColor with a null theme reads the color resource without resolving any
                    // theme attributes.
                    background.setCardBackgroundColor(activity.resources.getColor(R.color.blue1, null))
                } else {

                    userPremiumLabel.text = "こんにちは"
                    upgradeButton.text = activity.getString(R.string.go_purchase)
                    upgradeButton.isEnabled = false
                    background.setCardBackgroundColor(activity.resources.getColor(R.color.blue2, null))
                }
            }
        }
    }
}
