/*
 * Holds the email typed into the forgot-password form and sends a password-reset request for it
 * through the Pluto client. The loading state is shown just before the request starts.
 */
package app.login

import androidx.lifecycle.MutableLiveData
import app.account.BindingActionRunner
import app.data.ResultHandler
import app.feedback.FeedbackViewModel
import app.purchase2.UserSession
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.resetPassword

class ForgotPasswordViewModel : FeedbackViewModel() {
    @JvmField
    val email = MutableLiveData("")

    fun resetPassword() {
        // A null email ends the call before any loading is shown. An empty string is not rejected
        // here and is still sent.
        val email = email.value ?: return
        val prefs = UserSession.prefs
        val onSuccess = BindingActionRunner(this, email, 1)
        val onError = ResultHandler(this, 8)
        showLoading()
        Pluto.getInstance()?.resetPassword(email, onSuccess, onError)
    }
}
