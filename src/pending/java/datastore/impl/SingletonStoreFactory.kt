/*
 * Lazily supplies one of two store objects, chosen by kind. Kind 0 reads c from the owner's
 * connection lazy. Any other kind registers the storage's file in a shared set guarded by a shared
 * lock, then builds an h_2 from the storage's parts. Because registration comes first, a second
 * store for the same file fails before any h_2 is built.
 */
package datastore.impl

import D2.d_2
import D2.e_2
import D2.h_2
import Io.C_2
import Io.y_2

internal class SingletonStoreFactory(
    private val owner: PortfolioMenuAction,
    private val kind: Int,
) : Function0<Any> {
    override fun invoke(): Any {
        when (kind) {
            0 -> return (owner.connectionLazy.value as h_2).c
            else -> {
                val singleProcessDataStore = owner.storage as e_2
                // This file value is the key checked against the shared set.
                val file = (singleProcessDataStore.d.value as C_2).a.t()
                // Only one active store may own a given file at a time.
                synchronized(e_2.f) {
                    val activeFiles = e_2.e
                    // Check and add happen inside one synchronized block, so two concurrent calls
                    // for the same file cannot both pass; the second throws.
                    if (activeFiles.contains(file)) {
                        throw IllegalStateException("There are multiple DataStores active for the same file: " + file + ". You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).")
                    }
                    activeFiles.add(file)
                }
                return h_2(
                    singleProcessDataStore.a as y_2,
                    singleProcessDataStore.d.value as C_2,
                    singleProcessDataStore.b(singleProcessDataStore.d.value as C_2,
                        singleProcessDataStore.a) as Storage,
                    d_2(singleProcessDataStore, 1))
            }
        }
    }
}
