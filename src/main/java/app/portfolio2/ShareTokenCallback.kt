package app.portfolio2

import app.portfolio.SharedPortfolioDataDTO
import net.api.ResponseCallback
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The answer of `v2/portfolios/public/links/token/<token>` (SharedPortfolioViewModel.shouldRefresh), the link's
 * portfolio id, owner and whether its balances are hidden,
 * read with the cache's Gson; a failure (an unknown token) resumes with the backend's message.
 */
class ShareTokenCallback(
    private val continuation: Continuation<SharedPortfolioDataDTO?>,
    private val cache: PortfolioCache
) : ResponseCallback() {

    override fun onResponse(response: String) {
        val info = try {
            cache.gson.fromJson(response, SharedPortfolioDataDTO::class.java)
        } catch (e: Exception) {
            continuation.resumeWithException(IllegalArgumentException("getSharedPortfolio " + e.localizedMessage))
            return
        }
        continuation.resume(info)
    }

    override fun onError(message: String?) {
        val text = message?.let { runCatching { JSONObject(it).getString("message") }.getOrNull() } ?: message
        continuation.resumeWithException(Exception(text))
    }
}
