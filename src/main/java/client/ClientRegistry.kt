package client

import provider.ProviderFactory

/** Holds the [ProviderFactory] App installs at start, for the clients made later. */
object ClientRegistry {

    @Volatile
    var factory: ProviderFactory? = null
        private set

    @JvmStatic
    fun install(factory: ProviderFactory) {
        this.factory = factory
    }
}
