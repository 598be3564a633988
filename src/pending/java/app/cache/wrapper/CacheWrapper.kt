/*
 * Singleton CacheSink that passes each submit call, with its arguments unchanged and in order, to
 * one shared MultiCallbackAdapter(10).
 */
package app.cache.wrapper

import sink.CacheSink
import app.fenmetix.util.MultiCallbackAdapter

object CacheWrapper : CacheSink {
    val delegate = MultiCallbackAdapter(10)

    override fun submit(flag: Boolean, url: String, context: String?, data: List<String?>?, duration: Long?, sequence: Long, id: String) {
        delegate.submit(flag, url, context, data, duration, sequence, id)
    }
}
