/*
 * Handles a dialog button press: caseIds 0 and 1 and any id above 2 each open the system
 * app-details settings page from a different activity type, while caseId 2 stores the pressed
 * button's index in a shared Ref.IntRef. Each branch casts target to the type that branch expects,
 * so a mismatched target throws a ClassCastException.
 */
package app.handlers

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.galsatra.easyjapanese.ui.chat.ChatActivity
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity
import com.galsatra.easyjapanese.ui.podcast.EpisodeDetailActivity
import kotlin.jvm.internal.Ref

// Opens the app's system settings page from a dialog, or stores the chosen index (case 2).
class SettingsClickListener(val target: Any, val caseId: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (caseId) {
            0 -> {
                val intent =
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)

                val activity = target as NewsDetailActivity
                // The settings page is chosen by a package: URI built from the activity's own
                // package name.
                val uri = Uri.fromParts(
                    "package",
                    activity.packageName, null
                )

                intent.data = uri

                activity.startActivity(intent)
            }

            1 -> {
                val intent =
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)

                val activity = target as EpisodeDetailActivity
                val uri = Uri.fromParts(
                    "package",
                    activity.packageName, null
                )

                intent.data = uri

                activity.startActivity(intent)
            }

            // The which index is written into the IntRef, so code that holds the same Ref can read
            // the choice after the dialog closes.
            2 -> {
                (target as Ref.IntRef).element = which
            }

            else -> {
                val intent =
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)

                // Every caseId other than 0, 1 and 2 expects a ChatActivity target.
                val activity = target as ChatActivity
                val uri = Uri.fromParts(
                    "package",
                    activity.packageName, null
                )

                intent.data = uri

                activity.startActivity(intent)
            }
        }
    }

}
