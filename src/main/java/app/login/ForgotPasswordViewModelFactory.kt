/*
 * Supplies the ViewModelProvider.Factory for the forgot-password screen, resolving the lazy owner
 * only when invoked. It uses the owner's default factory when the owner offers one, and otherwise
 * the fragment's own default factory.
 */
package app.login

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.galsatra.easyjapanese.ui.signin.ForgotPasswordFragment

class ForgotPasswordViewModelFactory(
    val fragment: ForgotPasswordFragment,
    val ownerProvider: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerProvider.value
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
