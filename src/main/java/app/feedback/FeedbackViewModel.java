/*
 * Base screen model that publishes one-off UI requests as LiveEvent streams for an activity to
 * observe: loading on or off, finish, toast, dialog, navigation, raw intent, activity class and
 * message. Each stream has a second Live field pointing at the same object, so a value set on one
 * is seen through the other. Helper methods build a payload and set it on the matching stream;
 * refresh is empty here and may be overridden.
 */
package app.feedback;

import app.live.LiveEvent;
import kotlin.Unit;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galsatra.easyjapanese.MyApplication;
import com.galsatra.easyjapanese.lib.AlertDialogMessage;

public class FeedbackViewModel extends ViewModel {
    public final LiveEvent activityClass;
    public final LiveEvent activityClassLive;
    public final MyApplication application;
    public final LiveEvent dialog;
    public final LiveEvent dialogLive;
    public final LiveEvent finished;
    public final LiveEvent finishedLive;
    public final LiveEvent intent;
    public final LiveEvent intentLive;
    public final LiveEvent loading;
    public final LiveEvent loadingLive;
    public final LiveEvent message;
    public final LiveEvent messageLive;
    public final LiveEvent navigation;
    public final LiveEvent navigationLive;
    public Bundle savedState;
    public final LiveEvent toast;
    public final LiveEvent toastLive;

    public FeedbackViewModel() {
        MyApplication instance = MyApplication.instance;
        this.application = instance;
        this.loading = new LiveEvent();
        this.finished = new LiveEvent();
        this.toast = new LiveEvent();
        this.dialog = new LiveEvent();
        this.navigation = new LiveEvent();
        this.intent = new LiveEvent();
        this.activityClass = new LiveEvent();
        this.message = new LiveEvent();
        // These Live fields alias the same LiveEvent objects; they are not copies.
        this.loadingLive = this.loading;
        this.finishedLive = this.finished;
        this.toastLive = this.toast;
        this.dialogLive = this.dialog;
        this.navigationLive = this.navigation;
        this.intentLive = this.intent;
        this.activityClassLive = this.activityClass;
        this.messageLive = this.message;
    }

    // Each set bit in mask replaces the matching optional argument with null.
    public static void showDialog$default(FeedbackViewModel viewModel, Integer titleId, String titleText, Integer messageId, String messageText, DialogButton positiveButton, DialogButton negativeButton, int mask) {
        if ((mask & 1) != 0) {
            titleId = null;
        }
        if ((mask & 2) != 0) {
            titleText = null;
        }
        if ((mask & 4) != 0) {
            messageId = null;
        }
        if ((mask & 8) != 0) {
            messageText = null;
        }
        if ((mask & 32) != 0) {
            negativeButton = null;
        }
        viewModel.dialog.setValue(new AlertDialogMessage(titleId, titleText, messageId, messageText, positiveButton, negativeButton));
    }

    public final void showDialog(Integer titleId, String titleText, Integer messageId, String messageText, DialogButton positiveButton, DialogButton negativeButton) {
        this.dialog.setValue(new AlertDialogMessage(titleId, titleText, messageId, messageText, positiveButton, negativeButton));
    }

    public void refresh() {
    }

    public final void showToast(int textRes) {
        // ToastFactory fixes the second ToastMessage argument at 1.
        this.toast.setValue(ToastFactory.create(textRes));
    }

    public final void showLoading() {
        // Loading is a Boolean stream: TRUE here to show, FALSE from hideLoading to hide.
        this.loading.setValue(Boolean.TRUE);
    }

    public final void hideLoading() {
        this.loading.setValue(Boolean.FALSE);
    }

    public final void notifyFinished() {
        // The finished stream carries no data, only Unit as a signal.
        this.finished.setValue(Unit.INSTANCE);
    }
}
