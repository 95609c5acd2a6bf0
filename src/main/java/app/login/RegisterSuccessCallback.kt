package app.login

import android.os.Bundle
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.lib.NavigateTarget

/**
 * Runs after an account was registered: tells the user to verify the address and opens the sign-in
 * form with the new account and password filled in (SignInViewModel.refresh reads them).
 */
class RegisterSuccessCallback(
    val viewModel: SignUpViewModel,
    val email: String,
    val password: String,
) : () -> Unit {
    override fun invoke() {
        viewModel.hideLoading()
        viewModel.showToast(R.string.sign_up_verify_mail)
        val bundle = Bundle()
        bundle.putString("DefaultAccount", email)
        bundle.putString("DefaultPassword", password)
        viewModel.activityClass.value = NavigateTarget(R.id.forgotPasswordVerificationCodeFragment, bundle)
    }
}
