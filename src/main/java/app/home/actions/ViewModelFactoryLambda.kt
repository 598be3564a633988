/*
 * Supplies a ViewModel factory only when invoked, and the owner Lazy is resolved at that moment.
 */
package app.home.actions

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ViewModelFactoryLambda(
    private val index: Int,
    private val fragment: Fragment,
    private val owner: Lazy<*>
) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    // Uses the owner's default factory when it has one, else the fragment's.
    override fun invoke(): ViewModelProvider.Factory {
        // Reading value forces the Lazy, and the cast throws ClassCastException if the result is
        // not a ViewModelStoreOwner.
        val viewModelStoreOwner: ViewModelStoreOwner = owner.value as ViewModelStoreOwner
        val hasDefaultFactory = viewModelStoreOwner as? HasDefaultViewModelProviderFactory
        val defaultFactory = hasDefaultFactory?.defaultViewModelProviderFactory
        return defaultFactory ?: fragment.defaultViewModelProviderFactory
    }
}
