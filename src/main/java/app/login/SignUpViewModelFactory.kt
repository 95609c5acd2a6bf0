/*
 * Supplies the sign-up screen's view model factory from the lazy owner on each call. It uses the
 * owner's default factory if it has one, and otherwise the fragment's default factory.
 */
package app.login

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.galsatra.easyjapanese.ui.signin.SignUpFragment

class SignUpViewModelFactory(
    val fragment: SignUpFragment,
    val ownerProvider: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerProvider.value
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
