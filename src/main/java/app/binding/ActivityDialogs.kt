/*
 * Builds and shows AlertDialogs in the R.style.AlertDialog theme: a Cancel/OK confirmation, an
 * OK-only message, and a single-choice list with Cancel and OK. Each dialog is shown before its
 * buttons are recoloured, because AlertDialog creates its buttons only during show and getButton
 * returns null before that. So the show-then-tint order must stay. In the single-choice dialog,
 * one Ref.IntRef starts at selectedIndex and is handed to both the list listener and the OK
 * handler. isActivityDestroyed is also used by the image loaders as a guard against working on a
 * dead activity.
 */
package app.binding

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.handlers.SettingsClickListener
import app.account.ClickHandler
import com.galsatra.easyjapanese.R
import kotlin.jvm.internal.Ref

object ActivityDialogs {
    @JvmStatic
    fun isActivityDestroyed(activity: Activity): Boolean {
        // True once the activity is finishing or already destroyed, so callers can skip UI work in
        // either state.
        return activity.isFinishing || activity.isDestroyed
    }

    @JvmStatic
    fun showConfirmDialog(
        activity: Activity,
        message: String,
        okListener: DialogInterface.OnClickListener?
    ) {
        // Cancel has a null listener, so it only dismisses the dialog. okListener may also be
        // null, which gives an OK button that just closes.
        val alertDialog = AlertDialog.Builder(activity, R.style.AlertDialog)
            .setMessage(message)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok, okListener)
            .create()
        alertDialog.show()
        // The ?.let skips a missing button. The colour comes from the getColor overload that takes
        // a theme, and passing null uses no theme.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.let {
            it.setTextColor(activity.resources.getColor(R.color.red_error, null))
        }
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)?.let {
            it.setTextColor(activity.resources.getColor(R.color.red_error, null))
        }
    }

    @JvmStatic
    fun showMessageDialog(activity: Activity, message: String) {
        val alertDialog = AlertDialog.Builder(activity, R.style.AlertDialog)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .create()
        alertDialog.show()
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)?.let {
            it.setTextColor(activity.resources.getColor(R.color.red_error, null))
        }
    }

    @JvmStatic
    fun showSingleChoiceDialog(
        activity: Activity,
        title: String,
        selectedIndex: Int,
        items: Array<String>,
        callback: (Int) -> Unit
    ) {
        // Both the list listener and the OK handler get this one mutable holder. It starts at
        // selectedIndex, the same item that setSingleChoiceItems shows as checked.
        val selection = Ref.IntRef()
        selection.element = selectedIndex
        val alertDialog = AlertDialog.Builder(activity, R.style.AlertDialog)
            .setTitle(title)
            .setSingleChoiceItems(
                items, selectedIndex,
                SettingsClickListener(selection, 2)
            )
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok, ClickHandler(callback, selection, 2))
            .create()
        alertDialog.show()
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.let {
            it.setTextColor(activity.resources.getColor(R.color.red_error, null))
        }
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)?.let {
            it.setTextColor(activity.resources.getColor(R.color.red_error, null))
        }
    }
}
