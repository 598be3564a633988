package datamanager

import com.fentavio.peltedor.data.managers.processing.CacheMetadata
import network.ResponseSource

// A cached answer: network.NetworkCallback builds one from each answer, NetworkManager re-labels a
// still-valid one as Cache.

/** Stories data as loaded, where it came from, and its cache metadata. */
class CacheEntry(
    val data: String?,
    val source: ResponseSource,
    val metadata: CacheMetadata,
    val shoppableByDefault: Boolean
)
