/*
 * Once the dialog is shown, paints its positive button text in the brand secondary color.
 */
package app.feedback;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galsatra.easyjapanese.R;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final Context context;

    public DialogShowListener(AlertDialog alertDialog, Context context) {
        this.dialog = alertDialog;
        this.context = context;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        // -1 is DialogInterface.BUTTON_POSITIVE; getButton gives null when no positive button was
        // set, so coloring is then skipped.
        TextView button = this.dialog.getButton(-1);
        if (button != null) {
            button.setTextColor(this.context.getColor(R.color.brand_secondary));
        }
    }
}
