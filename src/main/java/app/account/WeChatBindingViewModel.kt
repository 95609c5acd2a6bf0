package app.account

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.feedback.DialogButton
import app.feedback.FeedbackViewModel
import app.purchase2.UserSession
import com.galsatra.easyjapanese.R
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.PlutoUser

/**
 * The profile screen's view model (ProfileActivity, the activity_profile binding): the signed-in
 * user, the login methods bound to the account, and sign-out.
 */
class WeChatBindingViewModel : FeedbackViewModel() {

    val context: Context get() = application

    /** The signed-in user; the bound mail, Google and WeChat accounts are read from it. */
    @JvmField
    val loginType: LiveData<PlutoUser?> = UserSession.currentUser

    /** The user confirmed signing out. */
    val loginResult = MutableLiveData<Unit>()

    fun showConfirmDialog(
        title: Int? = null,
        message: Int,
        positiveButton: DialogButton,
        negativeButton: DialogButton?,
    ) {
        showDialog(title, null, message, null, positiveButton, negativeButton)
    }

    /** A login method is already bound: offers to unbind it. */
    fun showBindingDialog(type: Pluto.LoginType) {
        showDialog(
            R.string.unbind_title, null, R.string.unbind_message, null,
            DialogButton(R.string.confirm, BindingActionRunner(type, this, 0)),
            DialogButton(R.string.cancel_case_sensitive, null),
        )
    }
}
