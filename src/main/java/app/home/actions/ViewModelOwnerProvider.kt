package app.home.actions

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Resolves the lazily created owner and returns its view model store for the even
 * modes 0 to 28, or its default creation extras for every other mode.
 */
class ViewModelOwnerProvider(
    private val lazyOwner: Lazy<ViewModelStoreOwner>,
    private val mode: Int
) : Function0<Any> {

    override fun invoke(): Any {
        return when (mode) {
            // Only the even modes from 0 to 28 return the store; any other mode, including even
            // values above 28, returns the extras.
            0, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28 -> lazyOwner.value.viewModelStore

            else -> {
                val owner = lazyOwner.value
                val factoryOwner = owner as? HasDefaultViewModelProviderFactory
                // An owner without a default factory yields CreationExtras.Empty instead of null.
                factoryOwner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            }
        }
    }
}
