/*
 * Runs one of three deferred actions chosen by index, casting its two untyped values to what that
 * branch needs: unbinding a login type, moving the forgot-password flow on to code verification,
 * or running a follow-up.
 */
package app.account

import android.os.Bundle
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.lib.NavigateTarget
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.PlutoError
import com.mushare.plutosdk.unbind
import app.login.ForgotPasswordViewModel
import app.purchase2.UserSession

class BindingActionRunner(val first: Any?, val second: Any?, val index: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (index) {
            0 -> {
                val account = second as WeChatBindingViewModel
                val onSuccess = AccountActionCallback(account, 0)
                val onError = UserBindingCallback(account, 2)
                val type = first as Pluto.LoginType
                account.showLoading()
                // On success, DeferredAction index 7 refreshes user info and then runs
                // AccountActionCallback index 0. On error, UserBindingCallback index 2 turns the
                // PlutoError into a toast.
                Pluto.getInstance()?.unbind(
                    type,
                    DeferredAction(onSuccess, 7) as () -> Unit,
                    onError as (PlutoError) -> Unit
                )
            }
            1 -> {
                val vm = first as ForgotPasswordViewModel
                vm.hideLoading()
                vm.showToast(R.string.forgot_password_mail_sent)
                val bundle = Bundle()
                bundle.putString("DefaultAccount", second as String?)
                val target = NavigateTarget(R.id.forgotPasswordVerificationCodeFragment, bundle)
                vm.activityClass.value = target
            }
            else -> {
                // A null type also differs from MAIL, so it triggers the refresh. The second value
                // is called in every case, whatever the type.
                if (first as Pluto.LoginType? != Pluto.LoginType.MAIL) {
                    UserSession.fetchUserInfo(null)
                }
                (second as () -> Any?)()
            }
        }
    }
}
