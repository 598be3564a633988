package network

import android.content.Context
import datamanager.CacheEntry
import datamanager.Callback
import datamanager.RequestType
import httpqueue.RequestQueue
import kotlinx.coroutines.CoroutineDispatcher
import logging.SdkLogger
import queuesetup.QueueFactory
import requests.NetworkRequest
import retry.DefaultRetryPolicy

class NetworkManager (context: Context, val dispatcher: CoroutineDispatcher) {
    val requestQueue: RequestQueue = QueueFactory.newRequestQueue(context)
    var successCallback: Callback? = null
    var errorCallback: Callback? = null
    fun sendRequest(networkRequest: NetworkRequest) {
        // Any request that is not a StoryDataRequest is logged as product fallback.
        val logType = if (networkRequest is StoryDataRequest) "peltedor data" else "product fallback"
        SdkLogger.log("Starting network request for $logType...")

        // A cached entry that is still valid skips the network entirely and is reported
        // synchronously on the calling thread.
        val cacheEntry = networkRequest.cachedEntry()
        if (cacheEntry == null) {
            SdkLogger.log("Network cache is not valid, will send a network request...")
            val requestListener = NetworkCallback(this, networkRequest)
            val errorListener = NetworkCallback(this, networkRequest)
            val request = JsonNetworkRequest(
                networkRequest,
                networkRequest.url as String,
                requestListener,
                errorListener
            )
            // Allows a 10000 ms timeout and one retry, with connection and server errors also
            // retried.
            request.retryPolicy = DefaultRetryPolicy(
                10000,
                1
            )
            request.shouldRetryConnectionErrors = true
            request.shouldRetryServerErrors = true
            // Transport caching is off because freshness is tracked through CacheEntry metadata
            // and ETag handling instead.
            request.shouldCache = false
            requestQueue.add(request)
        } else {
            SdkLogger.log("Network cache is still valid, will use local data")
            // Keeps the cached data, metadata and flag but marks the source as Cache.
            val cacheRequestResult = CacheEntry(
                cacheEntry.data,
                ResponseSource.Cache,
                cacheEntry.metadata,
                cacheEntry.shoppableByDefault
            )
            successCallback?.invoke(
                RequestResult(
                    networkRequest.type as RequestType,
                    cacheRequestResult
                )
            )
        }
    }
}
