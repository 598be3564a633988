/*
 * Supplies either the ViewModelStore or the default creation extras of an owner resolved lazily on
 * first invoke, choosing by the kind fixed at construction.
 */
package app.callbacks2

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

// Even kinds yield the owner's ViewModelStore, odd kinds its default creation extras.
class ViewModelOwnerProvider(
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
    private val kind: Int
) : Function0<Any> {

    /**
     * Kinds outside 0..29, such as -1 or 30, fall through to else and also get creation extras.
     */
    override fun invoke(): Any = when (kind) {
        0, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28 ->
            ownerLazy.value.viewModelStore
        // Owners that lack a default factory yield CreationExtras.Empty.
        1, 3, 5, 7, 9, 11, 13, 15, 17, 19, 21, 23, 25, 27, 29 ->
            (ownerLazy.value as? HasDefaultViewModelProviderFactory)
                ?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        else -> (ownerLazy.value as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
