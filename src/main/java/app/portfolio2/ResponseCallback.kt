package app.portfolio2

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Hands a response body (kind 0: delete, 1: portfolio list) to the waiting coroutine; kind 4 (the DeFi total
 * setting, defi.DefiTotalCalculator) resumes it with Unit.
 */
class ResponseCallback(
    private val continuation: Continuation<*>,
    private val kind: Int
) : net.api.ResponseCallback() {

    @Suppress("UNCHECKED_CAST")
    override fun onResponse(json: String) = (continuation as Continuation<Any?>).resume(if (kind == 4) Unit else json)

    override fun onError(error: String?) =
        continuation.resumeWithException(Exception(error ?: when (kind) { 0 -> "delete failed"; 4 -> "setting failed"; else -> "portfolios failed" }))
}
