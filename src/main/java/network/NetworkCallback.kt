/*
 * Receives Volley's success and error callbacks for one NetworkRequest and hands each to a new
 * coroutine on the manager's dispatcher. A success becomes a CacheEntry wrapped in RequestResult
 * and passed to successCallback; on a 304 the body comes from the request's stored entry instead
 * of the reply. Errors go to the request's own handleRequestError.
 */
package network

import com.android.volley.Response
import com.android.volley.VolleyError
import com.fentavio.peltedor.data.managers.processing.CacheMetadata
import datamanager.CacheEntry
import request.RequestType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.SdkLogger
import requests.NetworkRequest

/**
 * Wrapper class to handle success/error responses from network requests.
 */
class NetworkCallback(val manager: NetworkManager, val request: NetworkRequest):
    Response.Listener<Any?>, Response.ErrorListener {
    /**
     * Builds a cache entry from the response and passes it to the manager's success callback.
     */
    override fun onResponse(response: Any?) {
        // The cast throws unless Volley delivers an HttpResponse, as JsonNetworkRequest does.
        val httpResponse = response as HttpResponse
        CoroutineScope(manager.dispatcher).launch {
            SdkLogger.log("Network response is ready with code: ${httpResponse.statusCode}")
            val (jsonString, status, shoppableByDefault)  = if (httpResponse.statusCode == 304) {
                val entry = request.entry
                // Without stored data a 304 cannot be served, so errorCallback fires and
                // successCallback is skipped.
                if (entry?.data == null) {
                    manager.errorCallback?.invoke("API data load failed: Local cache not found: 304}")
                    return@launch
                }
                Triple(entry.data, ResponseSource.ETag, entry.shoppableByDefault)
            } else {
                Triple(
                    httpResponse.response,
                    ResponseSource.Network,
                    false
                )
            }
            // Expiry is now plus max-age in ms, or 180000 ms (three minutes) when absent; for
            // example max-age=60 sets it 60000 ms ahead. A null body is stored as an empty string.
            val cacheEntry = CacheEntry(
                jsonString ?: "",
                status,
                CacheMetadata(
                    httpResponse.headers?.get("Etag"),
                    request.requestKey(),
                    System.currentTimeMillis().plus(httpResponse.cacheControlMaxAge ?: 180000L),
                    "4.12.1"
                ),
                shoppableByDefault
            )
            manager.successCallback?.invoke(
                RequestResult(request.type, cacheEntry)
            )
        }
    }

    /**
     * Handles the request error on the manager's dispatcher.
     */
    override fun onErrorResponse(error: VolleyError) {
        CoroutineScope(manager.dispatcher).launch {
            request.handleRequestError(error, manager)
        }
    }
}
