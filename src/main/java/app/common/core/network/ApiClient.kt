package app.common.core.network

import net.api.ResponseCallback
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The requests the fiat purchase screen sends by full URL, through the app's client ([net.api.ApiClient]).
 * The system property `api.base.url` points the URL's host at the app's backend setting, as it does for
 * [net.api.ApiClient.BASE_URL].
 */
object ApiClient {

    /** Method 2 is a GET, 1 a POST of [body] (JSON). */
    @JvmStatic
    fun requestWithHeaders(url: String, method: Int, headers: Map<String, String>?, body: String?, callback: ResponseCallback?) {
        val target = System.getProperty("api.base.url")?.let { url.replaceFirst(Regex("^https?://[^/]+/"), net.api.ApiClient.BASE_URL) } ?: url
        net.api.ApiClient.INSTANCE.send(target, if (method == 2) "GET" else "POST", headers, body?.toRequestBody(net.api.ApiClient.JSON_MEDIA_TYPE), callback)
    }

    @JvmStatic
    fun getHeaders(): HashMap<String, String> = net.api.ApiClient.getHeaders()

    /** [requestWithHeaders] with the app's headers. */
    @JvmStatic
    fun request(url: String, method: Int, callback: ResponseCallback?) = requestWithHeaders(url, method, getHeaders(), null, callback)
}
