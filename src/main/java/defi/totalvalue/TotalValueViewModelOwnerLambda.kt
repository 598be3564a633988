/*
 * Returns either the view model store or the creation extras of a lazily resolved owner, chosen by
 * kind, so one class can fill both provider slots of a view model lookup. Each call reads
 * viewModelLazy.value, which resolves the owner on first use.
 */
package defi.totalvalue

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class TotalValueViewModelOwnerLambda(
    private val viewModelLazy: Lazy<*>,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        // Even kinds up to 28 supply the view model store, all others the creation extras
        when (kind) {
            0, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28 -> {
                return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            }

            else -> {
                // An owner without a default factory yields CreationExtras.Empty instead of null.
                val factoryOwner: HasDefaultViewModelProviderFactory? =
                    (viewModelLazy.value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory
                return factoryOwner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            }
        }
    }
}
