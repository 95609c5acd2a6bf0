package app.account

import androidx.lifecycle.MutableLiveData
import app.feedback.FeedbackViewModel

/**
 * Bind-mail screen (BindMailActivity, the activity_bind_mail binding); also named BindMailViewModel
 * and BindMailView. mobile is the address typed in; status is false while it is entered and true once
 * the mail was bound and the screen waits for the user to confirm.
 */
class DetailViewModel : FeedbackViewModel() {
    @JvmField
    val mobile = MutableLiveData("")
    @JvmField
    val status = MutableLiveData(false)
    @JvmField
    val sending = MutableLiveData(false)

    /** Runs before the bind request. */
    fun prepareLogin() {
        sending.value = true
        showLoading()
    }
}
