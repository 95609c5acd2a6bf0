/*
 * Routes the outcome of a mail-binding step to a BindMailView, with kind choosing the branch. Kind
 * 0 and any unlisted kind expect a PlutoUser and treat a non-null mail as success. Kind 1 expects
 * a PlutoError.
 */
package app.account

import app.feedback.DialogButton
import com.galsatra.easyjapanese.R
import com.mushare.plutosdk.PlutoError
import com.mushare.plutosdk.PlutoUser

class BindMailResultHandler(private val owner: BindMailView,
                            private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when(kind) {
            0 -> kotlin.run {
                // A null or non-PlutoUser value makes this cast throw.
                val nonEmpty = (value as PlutoUser).mail != null
                if (nonEmpty)
                    owner.notifyFinished()
                else
                    owner.showToast(R.string.bind_mail_failed)
            }
            1 -> kotlin.run {
                val error = value as PlutoError
                // Only the error branch hides loading.
                owner.hideLoading()

                when (error) {
                    // Only bindAlreadyExist gets its own message; every other error falls back to
                    // the unknown-error text.
                    PlutoError.bindAlreadyExist -> {
                        owner.showToast(R.string.bind_mail_bound_exist_error)
                    }
                    else -> {
                        owner.showToast(R.string.main_error_unknown)
                    }
                }
            }
            else -> kotlin.run {
                val nonEmpty = (value as PlutoUser).mail != null
                if (nonEmpty) {
                    owner.notifyFinished()
                } else {
                    // OK carries RetryAction(owner, 1), and ignore carries no action.
                    owner.showDialog(R.string.error_common_title, null, R.string.bind_mail_verification_error, null, DialogButton(R.string.common_ok, RetryAction(owner, 1)), DialogButton(R.string.error_common_ignore, null))
                }
            }
        }
    }
}
