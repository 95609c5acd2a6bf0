/*
 * Dialog click handler that sets the stored "keyReviewCount" preference to 0, matching the cancel
 * handler.
 */
package app.review;

import android.content.DialogInterface;

import com.galsatra.easyjapanese.ui.main.MainActivity;

import app.feedback.ServerConfig;

public final class ResetReviewCountOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Reads MainActivity's static field; the value is not used.
        int stability = MainActivity.stabilityParameters;
        // The clicked button, in which, is not checked, so every button of the dialog resets the
        // count.
        ServerConfig.prefs.edit().putInt("keyReviewCount", 0).apply();
    }
}
