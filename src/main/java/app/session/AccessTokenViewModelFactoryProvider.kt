/*
 * Supplies the view model factory for AccessTokenFragment: the lazily looked-up owner's default
 * factory when that owner implements HasDefaultViewModelProviderFactory, otherwise the fragment's
 * own default factory.
 */
package app.session

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import com.galsatra.easyjapanese.ui.debug.AccessTokenFragment

internal class AccessTokenViewModelFactoryProvider(private val fragment: AccessTokenFragment, private val ownerLookup: Lazy<ViewModelStoreOwner>) : Function0<androidx.lifecycle.ViewModelProvider.Factory> {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
        // Reading value runs the lookup on the first call and returns the cached owner after that.
        val owner = this.ownerLookup.value
        val hasOwner = if (owner is HasDefaultViewModelProviderFactory) owner else null
        return (hasOwner?.defaultViewModelProviderFactory) ?: this.fragment.defaultViewModelProviderFactory
    }
}
