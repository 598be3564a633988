package net.api

/**
 * Answer of one [ApiClient] request, delivered on the main thread: the body of a 2xx response to
 * [onResponse], anything else (the error body, or the failure message when no response came) to
 * [onError], with [statusCode] set first (0 when no response came).
 */
abstract class ResponseCallback {

    @JvmField
    var statusCode: Int = 0

    abstract fun onResponse(response: String)

    abstract fun onError(error: String?)
}
