/*
 * Resolves the lazy owner and returns its default creation extras when it implements
 * HasDefaultViewModelProviderFactory; any other owner yields CreationExtras.Empty instead.
 */
package app.session

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class QuaternaryOwnerExtras(private val ownerLookup: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val owner = ownerLookup.value
        val hasOwner = if (owner is HasDefaultViewModelProviderFactory) owner else null
        return hasOwner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
