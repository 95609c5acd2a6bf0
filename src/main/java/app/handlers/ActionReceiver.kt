/*
 * Routes broadcasts to one of several targets chosen by kind: 0 and 1 control the player of a news
 * or episode detail screen, 2 handles purchase results for the purchase screen, and any other
 * value forwards an analytics event. The target is cast to the type its kind expects, so kind and
 * target must be paired when the receiver is built. The playback branches also update the
 * activity's playbackHelper, which MultiServiceConnection sets when the player service binds and
 * clears on disconnect, so it may be null.
 */
package app.handlers

import app.account.ClickHandler
import app.analytics.Analytics
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.Purchase
import com.galsatra.easyjapanese.MyApplication
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity
import com.galsatra.easyjapanese.ui.podcast.EpisodeDetailActivity
import com.galsatra.easyjapanese.ui.purchase.PurchaseActivity
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.getAuthorizationHeader
import android.util.Log as MixpanelLog
import org.json.JSONException
import org.json.JSONObject
import app.purchase.PurchaseRunnable
import app.session.DebugSettings
import app.ui.ActionDispatcher

class ActionReceiver(val target: Any, val kind: Int) : BroadcastReceiver() {
    /**
     * In kinds 0 to 2 a null intent or null action matches no branch, so the broadcast is ignored.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        when (kind) {
            0 -> {
                val activity = target as NewsDetailActivity
                when (intent?.action) {
                    "com.galsatra.easyjapanese.ui.newsdetail.service.pause" -> {
                        // Pause works as a toggle: it flips the player's state and mirrors the new
                        // state to the bound service, which is skipped when no service is bound.
                        if (activity.player.isPlaying) {
                            activity.player.pause()
                            activity.playbackHelper?.setPaused(true)
                        } else {
                            activity.player.play()
                            activity.playbackHelper?.setPaused(false)
                        }
                    }
                    "com.galsatra.easyjapanese.ui.newsdetail.service.rewind" -> {
                        // Rewinds by 10000 and clamps at zero, e.g. from 4000 the target -6000
                        // becomes 0.
                        val position = activity.player.currentPosition - 10000
                        activity.player.seekTo(if (position > 0L) position else 0L)
                    }
                    "com.galsatra.easyjapanese.ui.newsdetail.service.forward" -> {
                        val position = activity.player.currentPosition + 10000
                        // A jump past the end lands 1000 before the end instead, e.g. at 55000 of
                        // 60000 the target 65000 becomes 59000; a target exactly equal to duration
                        // is used as is.
                        activity.player.seekTo(if (position > activity.player.duration) activity.player.duration - 1000L else position)
                    }
                }
            }
            // Same controls for the episode screen, answering the same action strings as the news
            // screen.
            1 -> {
                val activity = target as EpisodeDetailActivity
                when (intent?.action) {
                    "com.galsatra.easyjapanese.ui.newsdetail.service.pause" -> {
                        if (activity.player.isPlaying) {
                            activity.player.pause()
                            activity.playbackHelper?.setPaused(true)
                        } else {
                            activity.player.play()
                            activity.playbackHelper?.setPaused(false)
                        }
                    }
                    "com.galsatra.easyjapanese.ui.newsdetail.service.rewind" -> {
                        val position = activity.player.currentPosition - 10000
                        activity.player.seekTo(if (position > 0L) position else 0L)
                    }
                    "com.galsatra.easyjapanese.ui.newsdetail.service.forward" -> {
                        val position = activity.player.currentPosition + 10000
                        activity.player.seekTo(if (position > activity.player.duration) activity.player.duration - 1000L else position)
                    }
                }
            }
            2 -> {
                if (intent != null) {
                    // When the extra is absent, the default 6 falls through to the else branch
                    // below.
                    val payResult = intent.getIntExtra("str_pay_successful", 6)
                    // Only the Google Play action is handled; any other action reaching this
                    // receiver is ignored.
                    if (intent.action != null && intent.action == "com.galsatra.easyjapanese.ui.purchase.google_play") {
                        Log.d("PurchaseActivity", "#onReceive: $payResult}")
                        val activity = target as PurchaseActivity
                        when (payResult) {
                            1 -> {
                                Log.d("PurchaseActivity", "User canceled the purchase")
                                // Code 1 runs PurchaseRunnable with 0 on the UI thread; any code
                                // other than 0, 1 and 7 runs it with 1.
                                activity.runOnUiThread(PurchaseRunnable(activity, 0))
                            }
                            0, 7 -> {
                                @Suppress("UNCHECKED_CAST")
                                (MyApplication.getInstance().purchases as List<Purchase>?)?.forEach { purchase ->
                                    Log.d("PurchaseActivity", "#handleGooglePlayPurchase: ${purchase.originalJson}")
                                    // Every purchase is paired with the one product id from the
                                    // activity's purchaseProductDetails; without those details the
                                    // purchase is only logged as an error.
                                    activity.purchaseProductDetails?.also {
                                        val productId = it.productId
                                        val purchaseToken = purchase.purchaseToken
                                        val callback = NewsUiDispatcher(purchase, activity, 4)
                                        val completion = ActionDispatcher(callback, productId, 2, purchaseToken)
                                        // The header request receives the completion built from
                                        // the product id and purchase token, with NewsUiDispatcher
                                        // wrapping the purchase and activity.
                                        Pluto.getInstance()?.getAuthorizationHeader(completion)
                                        // With the debug switch on, each purchase's raw order JSON
                                        // is shown in a dialog whose Copy button passes it to
                                        // ClickHandler.
                                        if (DebugSettings.switchChecked) {
                                            purchase.originalJson.also { orderJson ->
                                                val dialog = AlertDialog.Builder(activity)
                                                    .setTitle("Order JSON")
                                                    .setMessage(orderJson)
                                                    .setNegativeButton(android.R.string.cancel, null)
                                                    .setPositiveButton("Copy", ClickHandler(activity, orderJson, 4))
                                                    .create()
                                                dialog.show()
                                                // Buttons are recolored only after show() because
                                                // AlertDialog creates them when shown; before that
                                                // getButton returns null.
                                                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.resources.getColor(R.color.colorAccent, null))
                                                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.resources.getColor(R.color.colorAccent, null))
                                            }
                                        }
                                    } ?: kotlin.run {
                                        Log.e("PurchaseActivity", "mPurchaseProductDetails is null")
                                    }
                                }
                            }
                            else -> {
                                activity.runOnUiThread(PurchaseRunnable(activity, 1))
                            }
                        }
                    }
                }
            }
            else -> {
                val obj = JSONObject()
                // This branch needs a non-null intent; each entry of the event_args bundle becomes
                // a JSON property, and a key the JSON object rejects is logged and left out.
                intent!!.getBundleExtra("event_args")?.let {
                    for (key in it.keySet()) {
                        try {
                            obj.put(key, it[key])
                        } catch (e: JSONException) {
                            MixpanelLog.e("MixpanelAPI.AL", "failed to add key \"$key\" to properties for tracking bolts event", e)
                        }
                    }
                }
                // The event name gets a "$" prefix before tracking, e.g. "open" is sent as
                // "$open".
                val eventName = "\$" + intent.getStringExtra("event_name")
                (target as Analytics).track(eventName, obj)
            }
        }
    }
}
