/*
 * Opens the user's email app with a feedback message already addressed, titled and seeded with
 * platform and version lines. When no app can take the SENDTO mailto intent, it falls back to a
 * dialog that shows the feedback address instead.
 */
package app.feedback;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galsatra.easyjapanese.R;
import com.galsatra.easyjapanese.lib.AlertDialogMessage;

public final class FeedbackMailer {
    public static final FeedbackMailer INSTANCE = new FeedbackMailer();

    public static void sendEmail(FeedbackMailer mailer, Context context) {
        Intent intent = new Intent("android.intent.action.SENDTO");
        // A bare mailto: URI keeps handlers to email apps; the recipient comes from EXTRA_EMAIL.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@mail.example"});
        intent.putExtra("android.intent.extra.SUBJECT", "Feedback for Easy Japanese");
        intent.putExtra("android.intent.extra.TEXT", "Platform: Android\nApp version: 2.3.0(123)\n==========\n\n");
        // resolveActivity is null when no installed app handles the intent; throwing lets
        // sendFeedback switch to the dialog instead of failing in startActivity.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new ActivityNotFoundException("No email app found");
        }
        context.startActivity(intent);
    }

    public final void sendFeedback(Context context) {
        try {
            sendEmail(this, context);
        } catch (ActivityNotFoundException unused) {
            // No mail app: show the address in a dialog instead
            new AlertDialogMessage(Integer.valueOf(R.string.settings_feedback_dialog_title), null, null, context.getString(R.string.settings_feedback_dialog_message, "feedback@mail.example"), new DialogButton(R.string.words_understand, null), null).show(context);
        }
    }
}
