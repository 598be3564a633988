package app.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies the ViewModel factory lazily, so the store owner is resolved only when a ViewModel is
 * first requested; id plays no part in the choice of factory.
 */
class DefaultViewModelFactoryLambda(
    @JvmField val fragment: Fragment,
    @JvmField val storeOwnerLazy: Lazy<ViewModelStoreOwner>,
    @JvmField val id: Int
) : Function0<ViewModelProvider.Factory> {
    // Every id resolves the factory the same way: the owner's own default factory if it has one, else the fragment's.
    override fun invoke(): ViewModelProvider.Factory {
        // Reading the Lazy here fixes the owner on first use.
        val storeOwner: ViewModelStoreOwner = storeOwnerLazy.value
        return if (storeOwner is HasDefaultViewModelProviderFactory)
            // The null fallback guards owners that report no default factory.
            storeOwner.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
        else
            fragment.defaultViewModelProviderFactory
    }

}
