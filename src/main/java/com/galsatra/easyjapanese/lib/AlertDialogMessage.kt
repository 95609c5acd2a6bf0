package com.galsatra.easyjapanese.lib

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.galsatra.easyjapanese.R
import androidx.appcompat.app.AlertDialog
import app.feedback.DialogButton

/**
 * Title and message each come from a resource id when given, else from the plain string. Buttons
 * take their label from DialogButton.titleId only.
 */
@Keep
@StabilityInferred(parameters = 1)
data class AlertDialogMessage(
    val titleId: Int? = null,
    val title: String? = null,
    val messageId: Int? = null,
    val message: String? = null,
    val positiveButton: DialogButton? = null,
    val negativeButton: DialogButton? = null
) {
    fun show(context: Context) {
        val builder = AlertDialog.Builder(context, R.style.MaterialAlertDialog_Material3)
        // The plain string is only a fallback for when no resource id could be applied
        if ((titleId == null) || (builder.setTitle(titleId) == null)) {
            if (title != null) {
                builder.setTitle(title)
            }
        }
        // Same fallback rule as the title: the string is used only when no id could be applied.
        if ((messageId == null) || (builder.setMessage(messageId) == null)) {
            if (message != null) {
                builder.setMessage(message)
            }
        }
        if (positiveButton != null) {
            // Dialog and button index are ignored; a null onClickListener does nothing extra on
            // tap.
            val listener = DialogInterface.OnClickListener { _, _ ->
                positiveButton.onClickListener?.invoke()
            }
            builder.setPositiveButton(positiveButton.titleId, listener)
        }
        if (negativeButton != null) {
            val listener = DialogInterface.OnClickListener { _, _ ->
                negativeButton.onClickListener?.invoke()
            }
            builder.setNegativeButton(negativeButton.titleId, listener)
        }
        builder.create()
        builder.show()
    }

    companion object {
        /** A tap on the positive button runs that button's action, if it has one. */
        @JvmStatic
        fun onPositiveClick(button: DialogButton, dialog: DialogInterface, which: Int) {
            button.onClickListener?.invoke()
        }

        /** A tap on the negative button runs that button's action, if it has one. */
        @JvmStatic
        fun onNegativeClick(button: DialogButton, dialog: DialogInterface, which: Int) {
            button.onClickListener?.invoke()
        }
    }
}
