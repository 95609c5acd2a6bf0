/*
 * Callback on a WeChatBindingViewModel that reacts to one untyped value chosen by index. Indices
 * 0, 3 and 4 turn a PlutoUser into the mail of its google, mail or wechat binding. Index 1
 * finishes after a successful header check. Index 2 and every other index turn a PlutoError into a
 * toast.
 */
package app.account

import com.galsatra.easyjapanese.R
import com.mushare.plutosdk.PlutoError
import com.mushare.plutosdk.PlutoUser

class UserBindingCallback(val account: WeChatBindingViewModel, val index: Int) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        when (index) {
            0 -> {
                val userInfo = value as PlutoUser?
                val mail = userInfo?.google?.mail
                if (mail != null) {
                    return mail
                }
                // A null user, a null binding or a null mail all fall through to the localized
                // not-bound text, so these branches never return null.
                return account.context.getString(R.string.account_not_bound)
            }
            1 -> {
                // A false value only hides the loading indicator and leaves the screen open.
                val success = value as Boolean
                account.hideLoading()
                if (success) {
                    account.loginResult.value = Unit
                    account.notifyFinished()
                }
                return Unit
            }
            2 -> {
                val error = value as PlutoError
                account.hideLoading()
                account.showToast(
                    when (error) {
                        // Only unbindNotAllow gets its own message; every other error shows the
                        // generic bind error.
                        PlutoError.unbindNotAllow -> R.string.account_unbind_not_allowed
                        else -> R.string.account_bind_error
                    }
                )
                return Unit
            }
            3 -> {
                val userInfo = value as PlutoUser?
                val mail = userInfo?.mail?.mail
                if (mail != null) {
                    return mail
                }
                return account.context.getString(R.string.account_not_bound)
            }
            4 -> {
                val userInfo = value as PlutoUser?
                val mail = userInfo?.wechat?.mail
                if (mail != null) {
                    return mail
                }
                return account.context.getString(R.string.account_not_bound)
            }
            else -> {
                val error = value as PlutoError
                account.hideLoading()
                account.showToast(
                    when (error) {
                        // Mirrors index 2 for binding: an already-bound account gets its own
                        // message, and all other errors get the generic one.
                        PlutoError.bindAlreadyExist -> R.string.account_bind_already_exist
                        else -> R.string.account_bind_error
                    }
                )
                return Unit
            }
        }
    }
}
