/*
 * Resolves a lazily supplied view-model owner on each call and returns either its store or its
 * default creation extras, the branch picked by the integer fixed at construction.
 */
package app.viewmodel

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ViewModelStoreLambda(
    @JvmField val ownerLazy: Lazy<ViewModelStoreOwner>,
    @JvmField val kind: Int
) : Lambda<Any>(0), Function0<Any> {
    // Even kinds up to 28 supply the owner's store; every other kind supplies its creation extras.
    override fun invoke(): Any {
        return when (kind) {
            // Reading the lazy value creates the owner on first use only; kinds such as 3 or 30
            // skip this branch.
            0, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28 -> ownerLazy.value.viewModelStore
            else -> {
                val obj = ownerLazy.value
                var factory: HasDefaultViewModelProviderFactory? = obj as? HasDefaultViewModelProviderFactory
                // An owner lacking a default factory yields the empty extras, so the result is
                // never null.
                if (factory != null) factory.defaultViewModelCreationExtras else CreationExtras.Empty
            }
        }
    }
}
