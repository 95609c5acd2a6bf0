/*
 * Packs many unrelated deferred actions into one Runnable: each instance carries two untyped slots
 * and an integer kind, and run() casts the slots to whatever that kind expects before acting. The
 * kinds cover several jobs: UI updates on app activities after network or billing results,
 * forwarding events to media, window, font, strict-mode and future listeners, and releasing a
 * latch after a forced transport send. An instance keeps no state beyond its three constructor
 * values, so each run works only on what was passed in. The caller must pair each kind with slot
 * objects of matching types, because a mismatch fails with a ClassCastException at run time.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // window's backends and lifecycle's DispatchQueue are Kotlin-internal

package app.dispatch

import app.purchase2.UserSession

import android.app.job.JobParameters
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.net.Uri
import android.os.StrictMode
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.ArrowKeyMovementMethod
import android.text.method.MovementMethod
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.lifecycle.DispatchQueue
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.NetworkTypeObserver
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.media3.ui.PlayerView
import androidx.window.embedding.ExtensionEmbeddingBackend
import androidx.window.embedding.SplitInfo
import androidx.window.layout.SidecarWindowBackend
import androidx.window.layout.WindowLayoutInfo

import app.api.ApiServices

import com.android.billingclient.api.BillingResult

import com.galsatra.easyjapanese.R
import com.google.android.datatransport.Transport

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.galsatra.easyjapanese.furigana.FuriganaTextView
import com.galsatra.easyjapanese.model.video.VideoDetailApiResult
import com.galsatra.easyjapanese.model.video.VideoDetailInfo
import com.galsatra.easyjapanese.model.video.VideoDetailResult
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity
import com.galsatra.easyjapanese.ui.purchase.PurchaseActivity
import com.galsatra.easyjapanese.ui.settings.AgreementActivity
import com.galsatra.easyjapanese.ui.video.VideoDetailActivity

import app.binding.ActivityDialogs
import app.binding.ViewBindings2

import com.google.android.datatransport.runtime.ForcedSender

import app.record.RecordBottomSheet

import androidx.concurrent.futures.CallbackToFutureAdapter

import app.feedback.LoadingDialog
import app.feedback.ToastFactory

import android.text.method.LinkMovementMethod

import okhttp3.Response

import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.Markwon

import com.google.android.datatransport.Priority

import app.purchase.PurchaseCallback

import videoui.VideoDetailClickListener

/**
 * The same two fields mean different things for each kind. For kind 4, for example, target is the
 * AgreementActivity and payload is the OkHttp response. Any kind outside the listed cases, such as
 * 29 or -1, reaches the else branch and is treated as a RecordBottomSheet timer update.
 */
class DispatchTask(@JvmField val target: Any?, @JvmField val payload: Any?, @JvmField val kind: Int) :
    Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Declared outside the when so that kind 23 can choose a value in either branch and assign
        // it once; it stays null for every other kind.
        var movementMethod: MovementMethod? = null
        when (kind) {
            0 -> {
                // The report queue's transport (Crashlytics is not served; target is the transport).
                val transport = target as Transport<*>
                // The latch is counted down only after the send attempt, so a thread waiting on it
                // resumes once the blocking send has returned or thrown.
                try {
                    val priority = Priority.HIGHEST
                    ForcedSender.sendBlocking(transport, priority)
                } catch (e: Exception) {
                    // A failed forced send is ignored; the latch is released regardless.
                }
                (payload as CountDownLatch).countDown()
            }

            // Parses the text held in target into a URI and starts an ACTION_VIEW intent from the
            // news detail screen; the system chooses which app handles it.
            1 -> {
                val uri = Uri.parse(target as String?)
                val intent = Intent("android.intent.action.VIEW", uri)
                (payload as NewsDetailActivity).startActivity(intent)
            }

            2 -> {
                val responseCode = (target as BillingResult).responseCode
                val activity = payload as PurchaseActivity
                // Zero is the Play Billing OK response code. On success the message is cleared and
                // user info is fetched again; on any other code a resource string is shown
                // instead.
                if (responseCode == 0) {
                    activity.showMessage("")
                    UserSession.fetchUserInfo(null)
                } else {
                    val message = activity.getString(2132017377)
                    activity.showMessage(message)
                }
            }

            // The dialog is dismissed before the callback is told false, so it is already gone by
            // the time the callback runs.
            3 -> {
                (target as LoadingDialog).dismiss()
                (payload as PurchaseCallback).invoke(false)
            }

            4 -> {
                val activity = target as AgreementActivity
                // Nothing is touched once the activity is finishing or destroyed.
                if (!ActivityDialogs.isActivityDestroyed(activity)) {
                    val response = payload as Response
                    // Only an HTTP 200 renders the terms. Any other code closes the response
                    // without touching the screen, and the agree button is not enabled.
                    if (response.code == 200) {
                        val resources = activity.resources
                        // Markwon's core plugin is added by the builder; the second plugin only
                        // sets the theme color from the app's resources. A source that renders
                        // to no text is shown raw (Markwon's fallbackToRawInputWhenEmpty).
                        val markwon = Markwon.builder(activity)
                            .bufferType(TextView.BufferType.SPANNABLE)
                            .usePlugin(object : AbstractMarkwonPlugin() {
                                override fun configureTheme(builder: MarkwonTheme.Builder) {
                                    builder.linkColor(resources.getColor(R.color.maya_blue_900, null))
                                }
                            })
                            .build()
                        // OkHttp's string() reads the whole body and closes it, so this branch
                        // needs no separate close. The agree button is enabled only after the
                        // terms text has been set.
                        val source = response.body!!.string()
                        markwon.setMarkdown(activity.termsText, source)
                        activity.agreeButton.isEnabled = true
                    } else {
                        response.close()
                    }
                } else {
                    (payload as? Response)?.close()
                }
            }

            5 -> {
                val activity = target as VideoDetailActivity
                // When the activity is finishing or destroyed, the whole result is dropped. That
                // includes the loading dialog, which is dismissed only on a live activity.
                if (!ActivityDialogs.isActivityDestroyed(activity)) {
                    activity.loadingDialog.dismiss()
                    val response = payload as retrofit2.Response<*>?
                    if (ApiServices.isResponseSuccessful(response)) {
                        // Each step from the body to videoDetail may be null. If any of them is,
                        // the dialog has already been dismissed, but no view is filled in and no
                        // error is shown.
                        val apiResult = response?.body() as VideoDetailApiResult?
                        val result: VideoDetailResult? = apiResult?.result
                        val videoDetail: VideoDetailInfo? = result?.videoDetail
                        if (videoDetail != null) {
                            val supportActionBar: ActionBar? = activity.supportActionBar
                            if (supportActionBar != null) {
                                supportActionBar.title = videoDetail.video.title
                            }
                            ViewBindings2.loadImage(activity.mVideoImage, videoDetail.video.cover)
                            // The play image and the author layout get the same listener type,
                            // told apart only by the last argument, 0 or 1.
                            activity.mPlayImage.setOnClickListener(VideoDetailClickListener(activity, videoDetail, 0))
                            ViewBindings2.loadRoundedImage(activity.avatarImage, videoDetail.video.author.avatar)
                            activity.mNameText.text = videoDetail.video.author.name
                            activity.findViewById<RelativeLayout>(R.id.author_layout)
                                .setOnClickListener(VideoDetailClickListener(activity, videoDetail, 1))
                            activity.contentWebView.settings.defaultTextEncodingName = "utf-8"
                            // With a null base URL, WebView uses about:blank as the base, and the
                            // HTML is decoded as UTF-8 through both the settings line above and
                            // the encoding argument here.
                            activity.contentWebView.loadDataWithBaseURL(null, videoDetail.html, "text/html", "utf-8", null)
                        }
                    } else {
                        // Any response the helper does not count as successful logs under a fixed
                        // tag and shows the unknown-error toast.
                        Log.e("VideoDetailActivity", "#getVideoDetail error!")
                        ToastFactory.create(R.string.error_unknown).show(activity)
                    }
                }
            }

            // Passing false tells the job scheduler that the job need not be rescheduled.
            6 -> (target as JobInfoSchedulerService).jobFinished(payload as JobParameters?, false)
            7 -> {} // ViewTransition's tag-setting lambda is private to ConstraintLayout.
            8 -> (target as ResourcesCompat.FontCallback).onFontRetrieved(payload as Typeface)
            9 -> {} // lifecycle's DispatchQueue.enqueue is private.
            10 -> {} // SimpleBasePlayer's pending-operation lambda is private.
            // The network type is read from the observer when this task runs, not when it was
            // created.
            11 -> (payload as NetworkTypeObserver.Listener).onNetworkTypeChanged((target as NetworkTypeObserver).networkType)
            // Cancellation flows one way: if the settable future was cancelled, the payload future
            // is cancelled too. The false argument means a task that is already running is not
            // interrupted.
            12 -> if ((target as SettableFuture<Any?>).isCancelled) (payload as ListenableFuture<Any?>).cancel(false)
            13 -> decoderReleased(
                target as AudioRendererEventListener.EventDispatcher?,
                payload as String?
            )

            14 -> (target as AudioSink.Listener).onAudioTrackInitialized(payload as AudioSink.AudioTrackConfig)
            15 -> {} // SphericalGLSurfaceView's surface-texture lambda is private.
            16 -> {} // PlayerView's image-output lambda is private.
            17 -> {
                val tables = payload as Array<String>?
                // Room's MultiInstanceInvalidationClient (not served) would notify its tracker of these tables.
            }

            18 -> (target as Runnable?)?.run() // Room's TransactionExecutor (not served) would then schedule its next task.
            19 -> splitInfoChanged(
                target as ExtensionEmbeddingBackend.SplitListenerWrapper?,
                payload as ArrayList<SplitInfo>?
            )

            20 -> windowLayoutChanged(
                target as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper?,
                payload as WindowLayoutInfo?
            )

            // A policy without a listener makes this line a no-op through the safe call.
            21 -> (target as FragmentStrictMode.Policy).listener?.onViolation(payload as Violation)
            22 -> {
                // The PENALTY_DEATH policy: the violation is logged and rethrown.
                val violation = payload as Violation
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + (target as String?), violation)
                // Violation is a RuntimeException, so the throw leaves run() on whatever thread
                // executes the task.
                throw violation
            }
            23 -> {
                val textView: TextView = target as FuriganaTextView
                // Selectability is switched on first, so the else-if check below holds whenever
                // the token list is null or empty, and the arrow-key method is used in that case.
                textView.setTextIsSelectable(true)
                // A non-empty list of any size switches to LinkMovementMethod, which passes taps
                // on to clickable spans in the text.
                val tokens = payload as List<*>?
                if (tokens != null && !tokens.isEmpty()) {
                    // LinkMovementMethod's single instance is created on first use and shared by
                    // all views after that.
                    movementMethod = LinkMovementMethod.getInstance()
                } else if (textView.isTextSelectable) {
                    movementMethod = ArrowKeyMovementMethod.getInstance()
                }
                // Assigning the movement method replaces whatever method the view had before.
                textView.movementMethod = movementMethod
            }

            // Kinds 24 to 26 and 28 belong to Firebase components and executors (OptionalProvider,
            // LazySet, the priority thread factory, a flag store), which are not served: they do
            // nothing here.
            24, 25, 26 -> {}

            27 -> {
                val callable = target as Callable<*>
                val future = payload as CallbackToFutureAdapter.Completer<Any?>
                try {
                    // The callable runs on the thread executing this task. Its return value
                    // completes the future, and any Exception it throws fails the future instead
                    // of escaping run().
                    future.set(callable.call())
                } catch (e: Exception) {
                    future.setException(e)
                }
            }

            28 -> {}

            else -> {
                val panel = target as RecordBottomSheet
                // The seconds are zero-padded to two digits before going into the format string: 7
                // becomes 07, while 125 stays 125 because %02d only sets a minimum width. The view
                // supplies only the context used to read the string resource.
                panel.mTimerText.text = (payload as View).context
                    .getString(R.string.record_timer_format, String.format("%02d", panel.elapsedSeconds))
            }
        }
    }
}
