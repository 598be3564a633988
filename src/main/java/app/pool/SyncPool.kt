/*
 * Wraps Pools.SimplePool so that each acquire and release runs while holding one shared lock
 * object, letting several threads use the pool.
 */
package app.pool

import androidx.core.util.Pools

class SyncPool(size: Int) : Pools.SimplePool<Any>(size) {

    val lock = Any()

    override fun release(instance: Any): Boolean {
        return synchronized(lock) {
            super.release(instance)
        }
    }

    override fun acquire(): Any? {
        return synchronized(lock) {
            super.acquire()
        }
    }
}
