package app.portfolio2

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Hands a response body (kind 0: delete, 1: portfolio list) to the waiting coroutine; kind 4 (the DeFi total
 * setting, defi.DefiTotalCalculator) resumes it with Unit; kind 20 (alerts2.SignificantCoinChangeJob) resumes
 * it with true on a reply and false on an error.
 */
class ResponseCallback(
    private val continuation: Continuation<*>,
    private val kind: Int
) : net.api.ResponseCallback() {

    @Suppress("UNCHECKED_CAST")
    override fun onResponse(json: String) = (continuation as Continuation<Any?>).resume(when (kind) { 4 -> Unit; 20 -> true; else -> json })

    @Suppress("UNCHECKED_CAST")
    override fun onError(error: String?) = if (kind == 20) (continuation as Continuation<Any?>).resume(false) else
        continuation.resumeWithException(Exception(error ?: when (kind) { 0 -> "delete failed"; 4 -> "setting failed"; else -> "portfolios failed" }))
}
