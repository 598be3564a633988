/*
 * Reads, from an owner that is resolved on demand, either its ViewModelStore or its default
 * CreationExtras. The integer kind, fixed at construction, picks which. Even kinds from 0 through
 * 28 return the store. Odd kinds up to 27, and every other kind including negative ones and those
 * above 28, return the extras. Each call reads viewModelLazy.value, so the first call resolves the
 * owner and later calls reuse the same instance. The result is typed Any, so the caller must cast
 * it to the type it expects.
 */
package loyalty.referrals

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies the view model store or the default creation extras of the lazily
 * resolved owner, selected by [kind].
 */
class ViewModelStoreLambda(
    private val viewModelLazy: Lazy<*>,
    private val kind: Int
) : () -> Any {
    /**
     * The lazy value must be a ViewModelStoreOwner; a null or any other value makes the cast throw
     * in every branch.
     */
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                // Kind 0 hands back the owner's store itself, not a new one, so callers share
                // whatever view models that store already holds.
                return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            }
            1 -> {
                val owner = viewModelLazy.value as ViewModelStoreOwner
                // The owner may lack a default factory, in which case the safe cast gives null.
                // For example, a plain ViewModelStoreOwner yields Empty, while a fragment or
                // activity that implements HasDefaultViewModelProviderFactory yields its own
                // extras.
                val owner2 = owner as? HasDefaultViewModelProviderFactory
                return if (owner2 != null) {
                    owner2.defaultViewModelCreationExtras
                } else {
                    // Empty carries no entries, so a factory reading keys from it finds none.
                    CreationExtras.Empty
                }
            }
            2 -> {
                // Kind 2 behaves exactly like kind 0. The pairing repeats every two kinds, so kind
                // 2n returns the store and kind 2n + 1 returns the extras of the same owner.
                return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            }
            3 -> {
                // Kind 3 mirrors kind 1 as the extras half of the second pair.
                val owner = viewModelLazy.value as ViewModelStoreOwner
                val owner2 = owner as? HasDefaultViewModelProviderFactory
                return if (owner2 != null) {
                    owner2.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
            }
            4 -> {
                return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            }
            5 -> {
                val owner = viewModelLazy.value as ViewModelStoreOwner
                val owner2 = owner as? HasDefaultViewModelProviderFactory
                return if (owner2 != null) {
                    owner2.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
            }
            6 -> {
                return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            }
            7 -> {
                val owner = viewModelLazy.value as ViewModelStoreOwner
                val owner2 = owner as? HasDefaultViewModelProviderFactory
                return if (owner2 != null) {
                    owner2.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
            }
            8 -> {
                // Worked example: kind 8 is even and within 0..28, so it lands here and returns
                // the store.
                return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            }
            9 -> {
                val owner = viewModelLazy.value as ViewModelStoreOwner
                val owner2 = owner as? HasDefaultViewModelProviderFactory
                return if (owner2 != null) {
                    owner2.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
            }
            10 -> {
                return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            }
            11 -> {
                val owner = viewModelLazy.value as ViewModelStoreOwner
                val owner2 = owner as? HasDefaultViewModelProviderFactory
                return if (owner2 != null) {
                    owner2.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
            }
            12 -> {
                return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            }
            13 -> {
                // Kind 13 is odd, so like every odd kind through 27 it returns extras, falling
                // back to Empty when there is no default factory.
                val owner = viewModelLazy.value as ViewModelStoreOwner
                val owner2 = owner as? HasDefaultViewModelProviderFactory
                return if (owner2 != null) {
                    owner2.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
            }
            14 -> {
                return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            }
            15 -> {
                val owner = viewModelLazy.value as ViewModelStoreOwner
                val owner2 = owner as? HasDefaultViewModelProviderFactory
                return if (owner2 != null) {
                    owner2.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
            }
            16 -> {
                return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            }
            17 -> {
                val owner = viewModelLazy.value as ViewModelStoreOwner
                val owner2 = owner as? HasDefaultViewModelProviderFactory
                return if (owner2 != null) {
                    owner2.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
            }
            18 -> {
                return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            }
            19 -> {
                // By kind 19's turn the lazy value is usually already resolved, so this read
                // returns the instance created on the first call rather than resolving again.
                val owner = viewModelLazy.value as ViewModelStoreOwner
                val owner2 = owner as? HasDefaultViewModelProviderFactory
                return if (owner2 != null) {
                    owner2.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
            }
            20 -> {
                return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            }
            21 -> {
                val owner = viewModelLazy.value as ViewModelStoreOwner
                val owner2 = owner as? HasDefaultViewModelProviderFactory
                return if (owner2 != null) {
                    owner2.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
            }
            22 -> {
                // Kind 22 returns the store of the same owner whose extras kind 23 returns, so the
                // two kinds describe one owner.
                return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            }
            23 -> {
                val owner = viewModelLazy.value as ViewModelStoreOwner
                val owner2 = owner as? HasDefaultViewModelProviderFactory
                return if (owner2 != null) {
                    owner2.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
            }
            24 -> {
                return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            }
            25 -> {
                val owner = viewModelLazy.value as ViewModelStoreOwner
                val owner2 = owner as? HasDefaultViewModelProviderFactory
                return if (owner2 != null) {
                    owner2.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
            }
            26 -> {
                return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            }
            27 -> {
                val owner = viewModelLazy.value as ViewModelStoreOwner
                val owner2 = owner as? HasDefaultViewModelProviderFactory
                return if (owner2 != null) {
                    owner2.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
            }
            28 -> {
                // Kind 28 is the last kind that returns the store; kind 30 does not come here but
                // reaches the final branch.
                return (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            }
            else -> {
                // Every kind not listed, such as 29, 30 or -1, reaches this branch and returns
                // extras, so an unexpected kind never yields a store.
                val owner = viewModelLazy.value as ViewModelStoreOwner
                val owner2 = owner as? HasDefaultViewModelProviderFactory
                return if (owner2 != null) {
                    owner2.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
            }
        }
    }
}
