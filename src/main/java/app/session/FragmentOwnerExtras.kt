/*
 * Yields creation extras from the lazily resolved owner when it implements
 * HasDefaultViewModelProviderFactory, and CreationExtras.Empty otherwise, so callers always get a
 * non-null value.
 */
package app.session

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class FragmentOwnerExtras(private val ownerLookup: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val owner = this.ownerLookup.value
        val hasOwner = if (owner is HasDefaultViewModelProviderFactory) owner else null
        return if (hasOwner != null) hasOwner.defaultViewModelCreationExtras else CreationExtras.Empty
    }
}
