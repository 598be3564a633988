/*
 * Decides per NetworkRequest whether to answer from a still-valid cached entry or send a
 * JsonNetworkRequest through a shared Volley queue. Both paths end in successCallback with a
 * RequestResult; network replies reach it through NetworkCallback on the dispatcher, while cache
 * hits invoke it directly on the caller's thread. Callbacks left null drop results.
 */
package network

import android.content.Context
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import datamanager.CacheEntry
import datamanager.Callback
import kotlinx.coroutines.CoroutineDispatcher
import logging.SdkLogger
import request.RequestType
import requests.NetworkRequest

class NetworkManager (context: Context, val dispatcher: CoroutineDispatcher) {
    val requestQueue: RequestQueue = Volley.newRequestQueue(context)
    var successCallback: Callback? = null
    var errorCallback: Callback? = null
    fun sendRequest(networkRequest: NetworkRequest) {
        val logType = if (networkRequest is StoryDataRequest) "peltedor data" else "product fallback"
        SdkLogger.log("Starting network request for $logType...")

        // A null cachedEntry() means no usable cache, so the network path runs.
        val cacheEntry = networkRequest.cachedEntry()
        if (cacheEntry == null) {
            SdkLogger.log("Network cache is not valid, will send a network request...")
            val requestListener = NetworkCallback(this, networkRequest)
            val errorListener = NetworkCallback(this, networkRequest)
            val request = JsonNetworkRequest(
                networkRequest,
                networkRequest.url,
                requestListener,
                errorListener
            )
            // 10 s initial timeout and one retry, with connection and server errors retried too.
            request.retryPolicy = DefaultRetryPolicy(
                10000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            request.setShouldRetryConnectionErrors(true)
            request.setShouldRetryServerErrors(true)
            // Volley's own cache is off; expiry lives in the CacheEntry metadata built by
            // NetworkCallback.
            request.setShouldCache(false)
            requestQueue.add(request)
        } else {
            SdkLogger.log("Network cache is still valid, will use local data")
            // The entry is rebuilt with source Cache, keeping data, metadata and
            // shoppableByDefault.
            val cacheRequestResult = CacheEntry(
                cacheEntry.data,
                ResponseSource.Cache,
                cacheEntry.metadata,
                cacheEntry.shoppableByDefault
            )
            successCallback?.invoke(
                RequestResult(
                    networkRequest.type,
                    cacheRequestResult
                )
            )
        }
    }
}
