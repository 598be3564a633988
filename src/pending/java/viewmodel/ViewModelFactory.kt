/*
 * Picks how to build a ViewModel from instanceId rather than from the requested class alone.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.j0_2
import androidx.lifecycle.viewmodel.CreationExtras
import instantiation.ViewModelInstantiator
import portfolio.PortfolioAsset
import kotlin.reflect.KClass

open class ViewModelFactory(
    val instanceId: Int
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Id 0 always gives ChartBinding and unlisted ids give PortfolioAsset, whatever modelClass
        // asks for; the cast is unchecked, so a mismatched type is not caught here.
        return when (instanceId) {
            0 -> ChartBinding() as T
            1 -> super.create(modelClass)
            2 -> ViewModelInstantiator.instantiate(modelClass) as T
            else -> PortfolioAsset() as T
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return when (instanceId) {
            1 -> j0_2() as T
            2 -> create(modelClass)
            else -> super.create(modelClass, extras)
        }
    }

    /**
     * For id 2 the KClass call goes to the Class-and-extras overload, then to create(modelClass),
     * ending in ViewModelInstantiator.instantiate.
     */
    final override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        return when (instanceId) {
            2 -> create(modelClass.java, extras)
            else -> super.create(modelClass, extras)
        }
    }

    companion object {
        /**
         * Shared mutable slot, null until some caller assigns it.
         */
        @JvmField
        var instance: ViewModelFactory? = null
    }
}
