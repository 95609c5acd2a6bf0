/*
 * Collects the sign-up form and validates it locally before asking Pluto to register the account.
 * Validation stops at the first failure. A missing or malformed email and null fields end the call
 * silently. A bad user name, a short password or a bad password character each open a one-button
 * alert. Only input that passes every check shows the loading state and reaches the register
 * request.
 */
package app.login

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import app.data.ResultHandler
import app.feedback.DialogButton
import app.feedback.FeedbackViewModel
import app.purchase2.UserSession
import com.galsatra.easyjapanese.R
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.register

class SignUpViewModel : FeedbackViewModel() {
    @JvmField
    val email = MutableLiveData("")
    @JvmField
    val username = MutableLiveData("")
    @JvmField
    val nickname = MutableLiveData("")
    @JvmField
    val password = MutableLiveData("")
    @JvmField
    val agreedToTerms = MutableLiveData(false)

    /**
     * ASCII digits, letters, hyphen and underscore. register checks the user name against this
     * set.
     */
    val allowedEmailChars = "0123456789qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM-_".toHashSet()

    /**
     * ASCII digits, letters and the listed punctuation. Space is not included, so "my pass1" fails
     * with the set {' '}.
     */
    val allowedPasswordChars = "0123456789qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM~!@#\$%^&*()_+-=[]\\{}|;':\",./<>?".toHashSet()

    /** The agreement checkbox of the form. */
    fun onAgreementCheckedChange(isChecked: Boolean) {
        agreedToTerms.value = isChecked
    }

    /** A dialog with a title, a message and one button. */
    fun showAlert(titleRes: Int, messageRes: Int, positiveButton: DialogButton) {
        showDialog(titleRes, null, messageRes, null, positiveButton, null)
    }

    /**
     * The checks run in a fixed order: email pattern, user name characters, password length, then
     * password characters. For example, the password "abc 123" hits the too-short alert at length
     * 7 before its space is ever checked. The nickname is only checked for null.
     */
    fun register() {
        val email = email.value ?: return
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) return
        val username = username.value ?: return
        // Characters of the user name that are not in the allowed set
        val invalidUsernameChars = username.toHashSet().subtract(allowedEmailChars)
        if (invalidUsernameChars.isNotEmpty()) {
            showAlert(
                titleRes = R.string.UserName_NotValid,
                messageRes = R.string.InvalidEmailChars,
                positiveButton = DialogButton(R.string.Got_It, null)
            )
            return
        }
        val nickname = nickname.value ?: return
        val password = password.value ?: return
        // length counts UTF-16 units, so exactly 8 characters passes.
        if (password.length < 8) {
            showAlert(
                titleRes = R.string.UserName_NotValid,
                messageRes = R.string.Password_TooShort,
                positiveButton = DialogButton(R.string.Got_It, null)
            )
            return
        }
        // Subtracting the allowed set leaves the offending characters, and any leftover character
        // blocks registration.
        val invalidPasswordChars = password.toHashSet().subtract(allowedPasswordChars)
        if (invalidPasswordChars.isNotEmpty()) {
            showAlert(
                titleRes = R.string.UserName_NotValid,
                messageRes = R.string.InvalidPasswordChars,
                positiveButton = DialogButton(R.string.Got_It, null)
            )
            return
        }
        val prefs = UserSession.prefs
        val onSuccess = RegisterSuccessCallback(this, email, password)
        val onError = ResultHandler(this, 9)
        showLoading()
        Pluto.getInstance()?.register(
            username,
            email,
            password,
            nickname,
            onSuccess,
            onError
        )
    }
}
