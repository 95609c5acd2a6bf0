/*
 * Callback on a WeChatBindingViewModel whose index picks the reaction: 0 reports an unbind
 * success, 1 finishes after login, 2 requests an authorization header before finishing, and any
 * other index reports an unbind failure.
 */
package app.account

import com.galsatra.easyjapanese.R
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.getAuthorizationHeader

class AccountActionCallback(val account: WeChatBindingViewModel, val index: Int) :
    () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> {
                account.hideLoading()
                account.showToast(R.string.account_unbind_success)
            }
            1 -> {
                account.loginResult.value = Unit
                account.notifyFinished()
            }
            // Loading stays visible until UserBindingCallback index 1 hides it; that callback
            // finishes the screen only when a header came back.
            2 -> {
                account.showLoading()
                val callback = UserBindingCallback(account, 1)
                // Reports whether an authorization header could be obtained
                Pluto.getInstance()?.getAuthorizationHeader({ header -> callback(header != null) })
            }
            else -> {
                account.hideLoading()
                account.showToast(R.string.account_unbind_failed)
            }
        }
    }
}
