/*
 * Handles dialog button clicks for MainActivity. The action is chosen by the [tag] fixed at
 * construction; the clicked button `which` is ignored. The review and feedback branches share the
 * "keyReviewCount" preference in ServerConfig.prefs: review writes -1 and feedback writes 0, so
 * whichever ran last decides the stored value.
 */
package app.purchase2

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import app.feedback.FeedbackMailer
import app.feedback.ServerConfig
import com.galsatra.easyjapanese.model.enums.Channel
import com.galsatra.easyjapanese.ui.main.MainActivity

/**
 * Click handler for the MainActivity dialogs: APK download, store review and feedback.
 */
class SettingsDialogListener(
    private val activity: MainActivity,
    private val tag: Int,
) : DialogInterface.OnClickListener {

    /**
     * Tag 0 opens the APK metadata link, tag 1 opens a store review, and any other tag sends
     * feedback.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (tag) {
            0 -> {
                // Only the exact apiRoute string "CDN" selects the dapi host; any other value,
                // null included, uses the api host.
                val baseUrl = if (ServerConfig.apiRoute == "CDN") "https://dapi.service.example" else "https://api.service.example"
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("$baseUrl/app/public/v1/metadata/apk")))
            }
            1 -> {
                // Stores -1 once review is chosen. The feedback branch resets it to 0.
                ServerConfig.prefs.edit().putInt("keyReviewCount", -1).apply()
                val packageName = activity.packageName
                // The market: scheme is tried first. If no installed app handles it, startActivity
                // throws ActivityNotFoundException, and the catch below picks a web page by
                // distribution channel instead.
                try {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageName"),
                    )
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val channel = Channel.getChannel()
                    when (channel) {
                        Channel.GOOGLE_PLAY -> {
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                            activity.startActivity(intent)
                        }
                        Channel.OFFICIAL_WEBSITE -> {
                            intent.setData(Uri.parse("https://service.example"))
                            activity.startActivity(intent)
                        }
                        // These channels have no web fallback, so when no store app is found the
                        // click opens nothing.
                        Channel.MYAPP, Channel.OPPO, Channel.VIVO,
                        Channel.XIAOMI, Channel.HUAWEI, Channel.SAMSUNG, Channel.HONOR -> { }
                    }
                }
            }
            else -> {
                // The count is reset before the feedback mail is handed to FeedbackMailer.
                ServerConfig.prefs.edit().putInt("keyReviewCount", 0).apply()
                FeedbackMailer.INSTANCE.sendFeedback(activity)
            }
        }
    }
}
