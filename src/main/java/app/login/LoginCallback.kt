package app.login

import app.purchase2.InitUserCallback
import com.galsatra.easyjapanese.R
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.getAuthorizationHeader

/**
 * Kinds 0 (WeChat) and 1 (password) run after a sign-in succeeded: the user is initialised on the
 * server (PUT v1/user/init) and the user info reloaded, then the sign-in screen closes; the
 * membership follows the new sign-in state in UserSession. Kind 2 runs after the validation mail of
 * an unverified address was sent again.
 */
class LoginCallback(val viewModel: SignInViewModel, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            2 -> {
                viewModel.hideLoading()
                viewModel.showToast(R.string.sign_in_mail_not_verified)
            }
            else -> {
                val finish = {
                    viewModel.hideLoading()
                    viewModel.notifyFinished()
                }
                Pluto.getInstance()?.getAuthorizationHeader(InitUserCallback(finish, 0))
            }
        }
    }
}
