/*
 * Companion FACTORY is a lambda that builds a new CacheStore on each call.
 */
package app.cache.wrapper

class CacheFactory {

    companion object {
        val FACTORY: () -> CacheStore = {
            CacheStore()
        }
    }
}
