package requests

import com.android.volley.VolleyError
import datamanager.CacheEntry
import network.NetworkManager
import network.StoryDataRequest
import request.RequestType

// A request of network.NetworkManager, NetworkCallback and JsonNetworkRequest.
// handleRequestError is the failed-request report of peltedor.fonts.TypefaceLoadAction mode 1.

/** One request of the stories SDK's data layer. */
abstract class NetworkRequest {
    abstract val url: String
    abstract val type: RequestType

    /** The cached answer of this request, if any; a 304 is served from it. */
    var entry: CacheEntry? = null

    abstract fun requestKey(): String
    abstract fun headers(): Map<String, String>
    abstract fun requestBody(): Any

    /** The cached entry while it is still fresh for this request, else null. */
    fun cachedEntry(): CacheEntry? = entry?.takeIf {
        it.metadata.key == requestKey() && it.metadata.expiresAt > System.currentTimeMillis()
    }

    fun handleRequestError(error: VolleyError, manager: NetworkManager) {
        val kind = if (this is StoryDataRequest) "peltedor data" else "product fallback"
        manager.errorCallback?.invoke("API data load failed for $kind: $error:${error.networkResponse?.statusCode}")
    }
}
