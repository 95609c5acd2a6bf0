/*
 * Gives the sign-in fragment the hosting activity's default view model factory. requireActivity
 * throws when the fragment is not attached.
 */
package app.login

import androidx.lifecycle.ViewModelProvider
import com.galsatra.easyjapanese.ui.signin.SignInFragment

class SignInFragmentFactoryLambda(
    val fragment: SignInFragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
