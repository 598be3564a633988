/*
 * Lazily supplies either the ViewModelStore or the default CreationExtras of an owner held in a
 * Lazy, with caseIndex choosing which. Even indices from 0 to 14 return the owner's
 * viewModelStore. Odd indices up to 13, and any value above 14 or below 0, return its creation
 * extras. Every branch first forces the Lazy and casts its value to ViewModelStoreOwner.
 */
package app.portfolio.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

/**
 * For example, caseIndex 6 yields the store, 7 yields the extras, and 15 or -1 falls to else and
 * also yields the extras.
 */
class ViewModelStoreLambda(
    val owner: Lazy<*>,
    val caseIndex: Int,
) : Lambda<Any>(0), Function0<Any> {
    /**
     * Each call reads owner.value anew, so the Lazy is only initialised once, but the store or
     * extras are fetched from the owner on every call.
     */
    override fun invoke(): Any {
        return when (caseIndex) {
            // A value that is not a ViewModelStoreOwner throws ClassCastException here, as it does
            // in every other branch.
            0 -> (owner.value as ViewModelStoreOwner).viewModelStore
            1 -> {
                // Owners that do not supply default extras fall back to CreationExtras.Empty, so
                // this branch never returns null.
                val v = owner.value as ViewModelStoreOwner
                (v as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            }
            // Indices 2, 4, 6, 8, 10, 12 and 14 repeat this store lookup unchanged.
            2 -> (owner.value as ViewModelStoreOwner).viewModelStore
            3 -> {
                val v = owner.value as ViewModelStoreOwner
                (v as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            }
            4 -> (owner.value as ViewModelStoreOwner).viewModelStore
            5 -> {
                val v = owner.value as ViewModelStoreOwner
                (v as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            }
            6 -> (owner.value as ViewModelStoreOwner).viewModelStore
            7 -> {
                val v = owner.value as ViewModelStoreOwner
                (v as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            }
            8 -> (owner.value as ViewModelStoreOwner).viewModelStore
            9 -> {
                val v = owner.value as ViewModelStoreOwner
                (v as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            }
            10 -> (owner.value as ViewModelStoreOwner).viewModelStore
            11 -> {
                val v = owner.value as ViewModelStoreOwner
                (v as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            }
            12 -> (owner.value as ViewModelStoreOwner).viewModelStore
            13 -> {
                val v = owner.value as ViewModelStoreOwner
                (v as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            }
            14 -> (owner.value as ViewModelStoreOwner).viewModelStore
            else -> {
                // Indices above 14 and all negative indices reach this branch, so they return
                // creation extras, and CreationExtras.Empty when the owner has no defaults.
                val v = owner.value as ViewModelStoreOwner
                (v as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            }
        }
    }
}
