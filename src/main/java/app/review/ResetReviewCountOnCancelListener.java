/*
 * Dialog cancel handler that sets the stored "keyReviewCount" preference back to 0 when the dialog
 * is dismissed by cancelling.
 */
package app.review;

import android.content.DialogInterface;

import com.galsatra.easyjapanese.ui.main.MainActivity;

import app.feedback.ServerConfig;

public final class ResetReviewCountOnCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Reads MainActivity's static field; the value is not used.
        int stability = MainActivity.stabilityParameters;
        // apply() saves the preference asynchronously, so the handler returns without waiting for
        // the write.
        ServerConfig.prefs.edit().putInt("keyReviewCount", 0).apply();
    }
}
