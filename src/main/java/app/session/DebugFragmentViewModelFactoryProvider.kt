/*
 * Chooses the view model factory for DebugFragment on each call: if the lazily resolved owner
 * implements HasDefaultViewModelProviderFactory, its default factory is returned, else the
 * fragment's own default factory.
 */
package app.session

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import com.galsatra.easyjapanese.ui.debug.DebugFragment

class DebugFragmentViewModelFactoryProvider(private val fragment: DebugFragment, private val ownerLookup: Lazy<ViewModelStoreOwner>) : Function0<androidx.lifecycle.ViewModelProvider.Factory> {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
        val owner = ownerLookup.value
        val hasOwner = if (owner is HasDefaultViewModelProviderFactory) owner else null
        return hasOwner?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
