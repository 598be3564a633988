/*
 * A Lock whose lock and unlock do nothing and whose tryLock always succeeds, so withLock adds no
 * synchronization; newCondition throws.
 */
package peltedor.ui

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock

internal class NoOpLock : Lock {
    override fun lock() = Unit
    override fun lockInterruptibly() = Unit
    override fun newCondition(): Condition = throw UnsupportedOperationException("Should not be called")
    override fun tryLock() = true
    override fun unlock() = Unit
    override fun tryLock(time: Long, unit: TimeUnit) = true
}
