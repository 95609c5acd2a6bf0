/*
 * Forwards a dialog button click, with the dialog and clicked button index, to
 * AlertDialogMessage's positive or negative handler for the stored DialogButton.
 */
package app.feedback;

import android.content.DialogInterface;

import com.galsatra.easyjapanese.lib.AlertDialogMessage;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final DialogButton target;

    public ConfirmClickListener(DialogButton dialogButton, int i) {
        this.kind = i;
        this.target = dialogButton;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Kind 0 selects the positive handler; every other kind falls back to the negative one.
        switch (this.kind) {
            case 0:
                AlertDialogMessage.onPositiveClick(this.target, dialogInterface, i);
                break;
            default:
                AlertDialogMessage.onNegativeClick(this.target, dialogInterface, i);
                break;
        }
    }
}
