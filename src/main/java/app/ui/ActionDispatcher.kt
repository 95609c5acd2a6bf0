/*
 * Routes one callback value to one of five behaviours chosen by type. Type 0 turns an export
 * result into a shareable content URI, 1 handles a created WeChat pay order, 2 submits Google Play
 * order validation, 3 reacts to a login error, and any other type drives listening playback
 * buttons. The meaning of receiver, argument and extra changes with type. Each branch casts them
 * to what it expects, so a caller must pass the matching objects or the cast throws.
 * PdfPrintClient creates a type 0 instance and calls it with false when layout fails.
 */
package app.ui

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import app.account.DeferredAction
import app.analytics.Analytics
import app.api.ApiServices
import app.feedback.EcommerceEvent
import app.feedback.ToastFactory
import functions.ValueCallback
import app.data.ResultHandler
import app.listening.PlaybackAction
import app.listening.isPlaying as isPausedState
import app.listening.isRepeating as toggledState
import app.login.LoginCallback
import app.login.LoginErrorHandler
import app.payment.PurchaseViewModel
import app.purchase2.UserResultCallback
import app.purchase2.WxApiHolder
import com.galsatra.easyjapanese.MyApplication
import com.galsatra.easyjapanese.model.newsdetail.SentenceDetail
import com.galsatra.easyjapanese.model.purchase.OrderWithWeChatPayResult
import com.galsatra.easyjapanese.model.purchase.PurchaseProduct
import com.galsatra.easyjapanese.ui.listening.ListeningActivity
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.PlutoError
import com.mushare.plutosdk.resendValidationEmail
import com.tencent.mm.opensdk.modelpay.PayReq
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File
import kotlin.NoWhenBranchMatchedException

class ActionDispatcher(
    val receiver: Any?,
    val argument: Any?,
    val type: Int,
    val extra: Any?,
) : ValueCallback {
    /**
     * The type p must have also depends on type: Boolean, order result, parameter map, PlutoError
     * or PlaybackAction, in branch order.
     */
    override fun invoke(p: Any?) {
        when (type) {
            0 -> {
                // With p true, the file gets a content URI under the authority packageName plus
                // ".provider". With false, the handler receives Uri.EMPTY, so it can tell failure
                // apart from a real file.
                val fileUri =
                    if ((p as Boolean)) {
                        val application = (receiver as ExportHost).applicationContext
                        FileProvider.getUriForFile(
                            application,
                            "${application.packageName}.provider",
                            argument as File,
                        )
                    } else {
                        Uri.EMPTY
                    }
                (extra as ResultHandler).invoke(fileUri)
            }

            1 -> {
                val orderResult = p as OrderWithWeChatPayResult?
                val purchaseViewModel = receiver as PurchaseViewModel
                // Loading is finished before any check, so it also ends when the order result is
                // null.
                purchaseViewModel.finishLoading()
                val jsonObject = JSONObject()
                @Suppress("UNCHECKED_CAST")
                val products = purchaseViewModel.products.value as Array<PurchaseProduct>?
                val firstOrNull =
                    products?.firstOrNull { purchaseProduct ->
                        purchaseProduct.productId == purchaseViewModel.productId
                    }
                // The analytics payload is filled only when the selected productId matches a
                // loaded product; otherwise an empty object is still tracked.
                if (firstOrNull != null) {
                    jsonObject.put("item_id", purchaseViewModel.productId)
                    jsonObject.put("origin", purchaseViewModel.origin?.value ?: "?")
                    // The price is divided by 100, so a cnyPrice of 1800 is reported as 18.0.
                    jsonObject.put("price", firstOrNull.cnyPrice / 100.0)
                    jsonObject.put("currency", "CNY")
                }
                val context = argument as Context
                // The checkout event is tracked before the order result is checked, so it is sent
                // for null results too.
                Analytics.getInstance(context).track(EcommerceEvent.BEGIN_CHECKOUT.value, jsonObject)
                if (orderResult != null) {
                    val payRequest = orderResult.payRequest
                    val api = WxApiHolder.wxApi
                    // If the app is not installed, a dialog built on the extra View's context is
                    // shown and no request is sent.
                    if (!api.isWXAppInstalled) {
                        AlertDialog.Builder((extra as View).getContext(), 2132082690)
                            .setMessage(2132017783)
                            .setPositiveButton(android.R.string.ok, null)
                            .show()
                    } else {
                        // Every field of the server's pay request is copied into the SDK's PayReq
                        // before sending.
                        val payReq = PayReq()
                        payReq.appId = payRequest.appId
                        payReq.partnerId = payRequest.partnerId
                        payReq.prepayId = payRequest.prepayId
                        payReq.packageValue = payRequest.packageValue
                        payReq.nonceStr = payRequest.nonceStr
                        payReq.timeStamp = payRequest.timeStamp
                        payReq.sign = payRequest.sign
                        api.sendReq(payReq)
                    }
                } else {
                    // A null order result produces only a toast on the application instance.
                    ToastFactory.create(2132017377).show(MyApplication.getInstance())
                }
            }

            2 -> {
                val createOrderParams = p as Map<*, *>?
                val callback = receiver as ValueCallback
                // Null params skip the network call and pass null straight to the callback.
                if (createOrderParams == null) {
                    callback.invoke(null)
                } else {
                    // The wrapper forwards the validation result to callback. Argument and extra
                    // supply the two String parameters of validateGooglePlayOrder, in that order.
                    val resultCallback = UserResultCallback({ callback(it) }, 0)
                    ApiServices.enqueueWithCallback(
                        ApiServices.getPurchaseService().validateGooglePlayOrder(argument as String, extra as String, createOrderParams as Map<String, String>),
                        resultCallback,
                    )
                }
            }

            3 -> {
                val error = p as PlutoError
                val errorHandler = argument as LoginErrorHandler
                // Only ordinal 6 is handled here: it resends the validation email for the String
                // in receiver. Every other error goes to errorHandler.
                when (error.ordinal) {
                    6 -> {
                        val instance = Pluto.getInstance()
                        // If there is no Pluto instance, nothing happens and errorHandler is not
                        // called either.
                        instance?.resendValidationEmail(
                            receiver as String,
                            DeferredAction((extra as LoginCallback), 8),
                            errorHandler,
                        )
                    }

                    else -> errorHandler.invoke(error)
                }
            }

            else -> {
                // Ordinal 0 uses only receiver, so argument and extra are cast only for the other
                // actions.
                val action = (p as PlaybackAction).ordinal
                val activity = receiver as ListeningActivity
                when (action) {
                    0 -> {
                        val voicePlayer = activity.viewModel.voicePlayer
                        // Seeking is skipped entirely while the player is waiting.
                        if (voicePlayer != null && !voicePlayer.waiting) {
                            val player = voicePlayer.player
                            val currentPosition = player.currentPosition
                            // Rewind two seconds, but never before the start.
                            val position =
                                if (currentPosition <= 2000L) {
                                    0L
                                } else {
                                    currentPosition - 2000L
                                }
                            player.seekTo(position)
                            // voicePlayer is told of the new position after the underlying player
                            // has moved.
                            voicePlayer.onSeek(position, false)
                        }
                    }

                    else -> {
                        @Suppress("UNCHECKED_CAST")
                        val sentences = argument as ArrayList<SentenceDetail>
                        val scope = extra as CoroutineScope
                        // Ordinals above 4 reach the else branch and throw
                        // NoWhenBranchMatchedException.
                        when (action) {
                            1 -> {
                                val viewModel = activity.viewModel
                                var index = viewModel.sentenceIndex
                                // At index 0 the press is ignored. Otherwise, for example, index 3
                                // becomes 2 and sentence 2 is played from its startTime to its
                                // endTime.
                                if (index > 0) {
                                    index--
                                    viewModel.sentenceIndex = index
                                    val voicePlayer = viewModel.voicePlayer
                                    if (voicePlayer != null) {
                                        val startTime = sentences[index].startTime
                                        voicePlayer.playRange(
                                            startTime,
                                            sentences[activity.viewModel.sentenceIndex].endTime,
                                        )
                                    }
                                    // Scrolling is launched even without a voicePlayer, so the
                                    // view still follows the new index.
                                    scope.launch { activity.scrollToCurrentSentence() }
                                }
                            }

                            2 -> {
                                val voicePlayer = activity.viewModel.voicePlayer
                                if (voicePlayer != null) {
                                    if (voicePlayer.paused) {
                                        // While waiting, clearing pendingPause is enough;
                                        // otherwise the player is started only if it is not
                                        // already playing.
                                        if (voicePlayer.waiting) {
                                            voicePlayer.pendingPause = false
                                        } else {
                                            val player = voicePlayer.player
                                            if (!player.isPlaying) {
                                                player.play()
                                            }
                                        }
                                        voicePlayer.paused = false
                                    } else {
                                        voicePlayer.pause()
                                    }
                                    // This mirrors the inverse of voicePlayer.paused after either branch.
                                    isPausedState.value = !voicePlayer.paused
                                }
                            }

                            3 -> {
                                // With 5 sentences, index 4 is the last, so the press is ignored
                                // there.
                                if (activity.viewModel.sentenceIndex < sentences.size - 1) {
                                    val viewModel = activity.viewModel
                                    // Pre-increment stores the new index in the view model and
                                    // uses that same value for the range below.
                                    val index = ++viewModel.sentenceIndex
                                    val voicePlayer = viewModel.voicePlayer
                                    if (voicePlayer != null) {
                                        val startTime = sentences[index].startTime
                                        voicePlayer.playRange(
                                            startTime,
                                            sentences[activity.viewModel.sentenceIndex].endTime,
                                        )
                                    }
                                    scope.launch { activity.scrollToCurrentSentence() }
                                }
                            }

                            // Each press flips toggledState.
                            4 -> toggledState.value = !toggledState.value

                            else -> throw NoWhenBranchMatchedException()
                        }
                    }
                }
            }
        }
    }

}
