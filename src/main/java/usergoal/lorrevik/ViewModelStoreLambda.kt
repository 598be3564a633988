package usergoal.lorrevik

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Both casts assume the lazy value implements ViewModelStoreOwner; any other type throws
 * ClassCastException when invoked.
 */
class ViewModelStoreLambda(
    private val viewModelLazy: Lazy<Any>,
    private val kind: Int
) : () -> Any {
    // Even kinds from 0 to 28 supply the store; every other kind supplies the creation extras.
    override fun invoke(): Any = if (kind in 0..28 && kind % 2 == 0) {
        (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
    } else {
        // An owner without a default factory yields empty creation extras rather than null.
        val vmo = (viewModelLazy.value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory
        vmo?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }

}
