/*
 * Reads the store's current data once, then runs each queued task with one TransactionContext that
 * shares a mutex, a committed flag and the pending value. After the queue is cleared and committed
 * is raised, the final value is returned with its hash code and the coordinator's version.
 */
package datastore.impl

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex
import startup.InitTaskHolder

internal suspend fun GuardedReadContinuation(
    store: PortfolioMenuAction,
    transactionContext: InitTaskHolder,
): ConfirmationCallback {
    val mutex = Mutex()
    val committed = Ref.BooleanRef()
    val pendingValue = Ref.ObjectRef<Any?>()
    // The value read here seeds pendingValue before any task runs.
    pendingValue.element = store.readCurrentData(true).value
    val context = TransactionContext(mutex, committed, pendingValue, store)
    val tasks = transactionContext.tasks
    if (tasks != null) {
        val iterator = tasks.iterator()
        while (iterator.hasNext()) {
            val it = iterator.next()
            it.invoke(context)
        }
    }
    // Pending tasks are dropped once they have run (or when there were none).
    transactionContext.tasks = null
    // Raising the flag under the mutex waits out any current holder of that lock.
    mutex.lock()
    try {
        committed.element = true
    } finally {
        mutex.unlock()
    }
    val result = pendingValue.element
    // A null result yields hash 0.
    return ConfirmationCallback(
        result?.hashCode() ?: 0,
        (store.coordinator.version() as Number).toInt(),
        result,
    )
}
