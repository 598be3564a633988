package app.portfolio2

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Hands a response body (kind 0: delete, 1: portfolio list) to the waiting coroutine; kind 4 (the DeFi total
 * setting, defi.DefiTotalCalculator) resumes it with Unit; kind 20 (alerts2.SignificantCoinChangeJob) and kind 7
 * (onboarding2.portfolioRefreshCoroutine, the favorites sent) resume it with true on a reply and false on an error; kind 8 (app.core.ActionPortfolioViewModel.resendEmailChange) resumes
 * it with Unit, or fails with the server's message; kind 19 (WalletViewModel.fetchIsSaved) resumes it with the
 * answer's `enabled` (whether the coin's significant changes are notified).
 */
class ResponseCallback(
    private val continuation: Continuation<*>,
    private val kind: Int
) : net.api.ResponseCallback() {

    @Suppress("UNCHECKED_CAST")
    override fun onResponse(json: String) = (continuation as Continuation<Any?>).resume(when (kind) { 4, 8 -> Unit; 19 -> org.json.JSONObject(json).optBoolean("enabled"); 7, 20 -> true; else -> json })

    @Suppress("UNCHECKED_CAST")
    override fun onError(error: String?) = if (kind == 7 || kind == 20) (continuation as Continuation<Any?>).resume(false) else
        continuation.resumeWithException(Exception(if (kind == 8) serverMessage(error) else error ?: when (kind) { 0 -> "delete failed"; 4 -> "setting failed"; else -> "portfolios failed" }))

    /** The "message" of an error body (kind 8), else the body as it came. */
    private fun serverMessage(error: String?) = runCatching { org.json.JSONObject(error!!).getString("message") }.getOrNull() ?: error
}
