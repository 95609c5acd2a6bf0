/*
 * Turns a failed Pluto call on the sign-in screen into feedback. It hides the loading state first
 * and then shows a toast. Kind 0 ignores the error and always reports an unknown error, while
 * other kinds map four known errors to their own messages.
 */
package app.login

import com.galsatra.easyjapanese.R
import com.mushare.plutosdk.PlutoError

class LoginErrorHandler(
    val owner: SignInViewModel,
    val kind: Int
) : (PlutoError) -> Unit {
    override fun invoke(e: PlutoError) {
        when (kind) {
            0 -> {
                owner.hideLoading()
                owner.showToast(R.string.UnknownError)
            }
            else -> {
                owner.hideLoading()
                val r = when (e) {
                    PlutoError.invalidPassword -> R.string.InvalidPassword
                    PlutoError.mailNotExist -> R.string.Email_NotExist
                    PlutoError.userIdNotExist -> R.string.UserName_NotFound
                    PlutoError.sendMailFailure -> R.string.UnableToSendEmail
                    else -> R.string.UnknownError
                }
                owner.showToast(r)
            }
        }
    }
}
