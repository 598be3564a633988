/*
 * Sends a Volley request whose JSON body and extra headers come from a NetworkRequest, and turns
 * the reply into an HttpResponse. Volley calls getHeaders and getBody to build the request, then
 * parseNetworkResponse off the main thread, then deliverResponse with the parsed value. A 304
 * reply skips body decoding and carries a null response. Parse failures become Volley errors sent
 * to errorListener, so deliverResponse is not called.
 */
package network

import com.android.volley.NetworkError
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import org.json.JSONException
import requests.NetworkRequest

/**
 * Method code 1 is Volley's POST; errorListener goes to the base class, and listener is kept in
 * the field below.
 */
class JsonNetworkRequest(
    val requestData: NetworkRequest,
    url: String,
    listener: NetworkCallback,
    errorListener: NetworkCallback
) : Request<HttpResponse>(1, url, errorListener) {
    val lock = Any()
    val listener: Response.Listener<Any?>? = listener

    /**
     * The listener is read under lock and called outside it, so onResponse never runs while the
     * lock is held; a null listener drops the response.
     */
    override fun deliverResponse(response: HttpResponse) {
        val listener: Response.Listener<Any?>?
        synchronized(lock) {
            listener = this.listener
        }
        listener?.onResponse(response)
    }

    override fun getBodyContentType(): String {
        return "application/json; charset=utf-8"
    }
    override fun getHeaders(): MutableMap<String, String> {
        // Defaults go in first, so a Content-Type or Accept from requestData.headers() overwrites
        // them.
        return mutableMapOf("Content-Type" to "application/json", "Accept" to "application/json").apply {
            putAll(requestData.headers())
        }
    }

    override fun getBody(): ByteArray =
        requestData.requestBody().toString().toByteArray(Charsets.UTF_8)
    @Deprecated("Volley's pre-1.0 body accessor")
    override fun getPostBody(): ByteArray = getBody()

    @Suppress("UNCHECKED_CAST")
    override fun parseNetworkResponse(response: NetworkResponse): Response<HttpResponse> {
        val headers = response.headers
        try {
            val cacheControlMaxAge = parseMaxAge(headers)
            val statusCode = response.statusCode
            if (statusCode == 304) {
                return Response.success(
                    HttpResponse(null, headers, statusCode, cacheControlMaxAge),
                    HttpHeaderParser.parseCacheHeaders(response)
                )
            }
            val data = response.data as ByteArray
            // Charset comes from the Content-Type header, falling back to utf-8 when none is
            // given.
            val charset = Charset.forName(HttpHeaderParser.parseCharset(headers, "utf-8"))
            val jsonString = String(data, charset)
            return Response.success(
                HttpResponse(
                    jsonString,
                    headers,
                    statusCode,
                    cacheControlMaxAge
                ),
                HttpHeaderParser.parseCacheHeaders(response)
            )
        } catch (e: UnsupportedEncodingException) {
            return Response.error(ParseError(e))
        } catch (je: JSONException) {
            return Response.error(ParseError(je))
        } catch (e: Exception) {
            return Response.error(
                NetworkError(
                    e
                )
            )
        }
    }

    companion object {
        /**
         * Returns the Cache-Control max-age of a response in milliseconds, for cache handling.
         */
        @JvmStatic
        fun parseMaxAge(headers: Map<String, String>?): Long? {
            val cacheControl = headers?.get("Cache-Control") ?: return null
            // Example: "public, max-age=60" gives 60, then 60000 ms; no header, no match, or
            // digits too long for a Long all give null.
            val regex = "max-age=([0-9]+)".toRegex()
            val l = regex.find(cacheControl)?.groupValues?.let {
                it.getOrNull(1)
            }?.let {
                it.toLongOrNull()
            }
            return l?.times(1000)
        }
    }
}
