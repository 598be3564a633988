/*
 * Lazily supplies the ViewModel factory for a fragment. It resolves the owner held in a Lazy and
 * uses that owner's default factory when the owner implements HasDefaultViewModelProviderFactory,
 * and the fragment's own default factory otherwise. Every case index, including the else branch,
 * runs this same code, so caseIndex never changes the result.
 */
package app.portfolio.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

/**
 * The branches for 0 to 6 and else are identical, so any caseIndex, negatives included, produces
 * the same factory lookup.
 */
class ViewModelFactoryLambda(
    val fragment: Fragment,
    val owner: Lazy<*>,
    val caseIndex: Int,
) : Lambda<Any>(0), Function0<Any> {
    /**
     * Reading owner.value forces the Lazy, so the owner is created on the first call if it does
     * not exist yet. A value that is not a ViewModelStoreOwner throws ClassCastException.
     */
    override fun invoke(): Any {
        return when (caseIndex) {
            0 -> {
                // If the owner is a ViewModelStoreOwner without default-factory support, as?
                // yields null and the fragment's factory is used instead.
                val vm = owner.value as ViewModelStoreOwner
                ((vm as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory)
            }
            1 -> {
                val vm = owner.value as ViewModelStoreOwner
                ((vm as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory)
            }
            2 -> {
                val vm = owner.value as ViewModelStoreOwner
                ((vm as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory)
            }
            3 -> {
                val vm = owner.value as ViewModelStoreOwner
                ((vm as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory)
            }
            4 -> {
                val vm = owner.value as ViewModelStoreOwner
                ((vm as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory)
            }
            5 -> {
                val vm = owner.value as ViewModelStoreOwner
                ((vm as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory)
            }
            6 -> {
                val vm = owner.value as ViewModelStoreOwner
                ((vm as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory)
            }
            else -> {
                // This is the same lookup as the numbered branches. Values above 6 land here.
                val vm = owner.value as ViewModelStoreOwner
                ((vm as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory)
            }
        }
    }
}
