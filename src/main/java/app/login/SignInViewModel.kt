/*
 * Backs the sign-in form with live data for account, password and the agreement flag, which the
 * form binds two-way. It offers two sign-in paths. login sends the typed credentials to Pluto, and
 * onResp receives the WeChat SDK's reply and, for a successful login reply, sends its code to
 * Pluto. Both paths show the loading state before the request, and the success and error wrappers
 * are built from this view model.
 */
package app.login

import androidx.lifecycle.MutableLiveData
import app.account.DeferredAction
import app.feedback.FeedbackViewModel
import app.purchase2.Refreshable
import app.purchase2.UserSession
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.enums.WeChatReturnType
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.loginWithAccount
import com.mushare.plutosdk.loginWithWeChat
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth

class SignInViewModel : FeedbackViewModel(), Refreshable {
    @JvmField
    val account = MutableLiveData("")
    @JvmField
    val password = MutableLiveData("")
    @JvmField
    val rememberMe = MutableLiveData(false)

    /** The extras this form was opened with: the fragment's arguments (FeedbackViewModel.savedState). */
    private val intent: android.os.Bundle? get() = savedState

    /**
     * Prefills the fields from the saved arguments. A missing key leaves that field's current
     * value unchanged.
     */
    override fun refresh() {
        intent?.getString("DefaultAccount")?.let { account.value = it }
        intent?.getString("DefaultPassword")?.let { password.value = it }
    }

    /** The agreement checkbox; the form's validator reads it as its last flag. */
    fun onAgreementCheckedChange(isChecked: Boolean) {
        rememberMe.value = isChecked
    }

    /** Rechecks the session after another screen returned, e.g. a sign-in elsewhere. */
    fun triggerSignInStatusChange() {
        UserSession.refreshAuthorization()
    }

    fun login() {
        val email = account.value ?: return
        val password = password.value ?: return
        // Null or blank fields end the call silently, with no toast and no loading state.
        if (email.isBlank() || password.isBlank()) return
        val prefs = UserSession.prefs
        val successCallback = LoginCallback(this, 1)
        val fallbackCallback = LoginCallback(this, 2)
        val errorHandler = LoginErrorHandler(this, 1)
        showLoading()
        // The `?.` skips the request when getInstance returns null.
        Pluto.getInstance()?.loginWithAccount(
            email,
            password,
            DeferredAction(successCallback, 9),
            LoginHintDeduplicator(email, errorHandler, 3, fallbackCallback),
        )
    }

    override fun onResp(realResp: BaseResp) {
        // A failed or cancelled WeChat reply maps its error code to a toast and then calls
        // notifyFinished. No request is made on this path.
        if (realResp.errCode != BaseResp.ErrCode.ERR_OK) {
            showToast(
                when (realResp.errCode) {
                    BaseResp.ErrCode.ERR_AUTH_DENIED -> R.string.Channel_AuthDenied
                    BaseResp.ErrCode.ERR_USER_CANCEL -> R.string.Channel_UserCancel
                    else -> R.string.UnknownError
                }
            )
            notifyFinished()
            return
        }
        // getValue throws when the reply type is missing from the map. Only LOGIN replies go on,
        // and the cast to SendAuth.Resp relies on that check.
        if (WeChatReturnType.map.getValue(realResp.type) == WeChatReturnType.LOGIN) {
            val prefs = UserSession.prefs
            val response = realResp as SendAuth.Resp
            val successCallback = LoginCallback(this, 0)
            val errorHandler = LoginErrorHandler(this, 0)
            showLoading()
            Pluto.getInstance()?.loginWithWeChat(response.code, DeferredAction(successCallback, 10), errorHandler)
        }
    }
}
