/*
 * Supplies a ViewModel factory on demand, preferring the owner's own default factory and otherwise
 * using the fragment's.
 */
package app.callbacks2

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

// Every selector value resolves the factory the same way.
class DefaultFactoryLookup(private val fragment: Fragment, private val ownerProducer: Lazy<ViewModelStoreOwner>, private val selector: Int) : () -> ViewModelProvider.Factory {
    /**
     * Reading ownerProducer.value initializes the lazy owner on the first call.
     */
    override fun invoke(): ViewModelProvider.Factory {
        (ownerProducer.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory?.let {
            return it
        }
        // Reached when the owner does not implement HasDefaultViewModelProviderFactory.
        return fragment.defaultViewModelProviderFactory
    }
}
