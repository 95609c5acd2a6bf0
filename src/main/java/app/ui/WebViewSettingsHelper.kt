package app.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.webkit.WebSettings
import androidx.annotation.RequiresApi

/**
 * Calls that need a newer API level than the app's minimum; callers check the level first.
 */
object WebViewSettingsHelper {
    /** API 33+: registers a receiver for the app's own broadcasts (notification actions). */
    @JvmStatic
    @RequiresApi(33)
    fun registerReceiverCompat(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
    }

    /** API 26+: starts a service that must promote itself to the foreground. */
    @JvmStatic
    @RequiresApi(26)
    fun startForegroundServiceCompat(context: Context, intent: Intent) {
        context.startForegroundService(intent)
    }

    /** API 26+: the off-screen WebView that renders a PDF loads only local HTML. */
    @JvmStatic
    @RequiresApi(26)
    fun configure(settings: WebSettings) {
        settings.safeBrowsingEnabled = false
    }

    /** The article screen's name for registerReceiverCompat. */
    @JvmStatic
    @RequiresApi(33)
    fun registerExportedReceiver(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) =
        registerReceiverCompat(context, receiver, filter)

    /** The article screen's name for startForegroundServiceCompat. */
    @JvmStatic
    @RequiresApi(26)
    fun startForegroundCompat(context: Context, intent: Intent) = startForegroundServiceCompat(context, intent)
}
