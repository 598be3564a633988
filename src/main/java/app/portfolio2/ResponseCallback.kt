package app.portfolio2

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Hands a response body (kind 0: delete, 1: portfolio list) to the waiting coroutine. */
class ResponseCallback(
    private val continuation: Continuation<String>,
    private val kind: Int
) : net.api.ResponseCallback() {

    override fun onResponse(json: String) = continuation.resume(json)

    override fun onError(error: String?) =
        continuation.resumeWithException(Exception(error ?: if (kind == 0) "delete failed" else "portfolios failed"))
}
