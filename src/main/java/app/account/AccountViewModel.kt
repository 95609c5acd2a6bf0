package app.account

import android.content.pm.ApplicationInfo
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.feedback.DialogButton
import app.feedback.FeedbackViewModel

/**
 * The settings tab's view model (AccountSettingsFragment, the fragment_settings binding). The same
 * view model is named AccountViewModel2, SettingsViewModel and AccountSettingsViewModel elsewhere.
 */
class AccountViewModel : FeedbackViewModel() {

    /** The debug row shows only in a debuggable build. */
    @JvmField
    val signInVisibility: Int =
        if ((application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) View.VISIBLE else View.GONE

    /** The sign-out row was tapped (NavigationClickListener). */
    val logoutEvent = MutableLiveData<Unit>()

    /** The same event as the settings screen observes it (SettingsCallback kind 3: sign out). */
    val settingsEvent: LiveData<Unit> get() = logoutEvent

    /** DeferredAction kind 2 starts the activity through FeedbackViewModel's navigation event. */
    val activityToStart get() = navigation

    /** The account error dialog (ErrorDialogObserver): a title, a message and two buttons. */
    fun showDialog(title: Int, messageRes: Int, buttonForPositive: DialogButton, buttonForNegative: DialogButton) {
        showDialog(title, null, messageRes, null, buttonForPositive, buttonForNegative)
    }

    /** The settings screen's own loading dialog (redeeming a code). */
    val activityEvent = MutableLiveData<Boolean>()
}
