/*
 * Builds a signed POST for the explorer connect endpoint and holds the coroutine until
 * `PortfolioFetchCallback` resumes the continuation it is given, together with the view model's
 * portfolio cache.
 */
package app.portfolio3

import app.portfolio2.PortfolioFetchCallback
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

/**
 * Connects the portfolio (or its parent) as a watchlist. Sends the v1 POST and suspends until the
 * callback fires.
 */
class WatchlistConnectCoroutine(
    private val viewModel: PortfolioDetailViewModel,
    private val portfolio: PortfolioModel,
) {

    suspend fun execute() {
        val portfolioCache = viewModel.portfolioCache
        // The parent id wins over the portfolio's own id. If both are null, org.json `put` removes
        // the key, so the body has no `portfolioId`.
        val targetPortfolioId: String? = portfolio.parentId ?: portfolio.id
        val portfolioType = PortfolioSelectionType.WATCHLIST
        // The call suspends until the callback resumes it; if the callback never resumes,
        // `execute` never returns.
        suspendCoroutine { continuation ->
            val portfolioVisibility = portfolioType.type
            val requestCallback = PortfolioFetchCallback(
                portfolioCache = portfolioCache,
                portfolioType = portfolioType,
                continuation = continuation,
                portfolioId = targetPortfolioId,
            )
            val url = "${ApiClient.baseUrl}v1/explorer/connect"
            val root = JSONObject()
            // A JSON error is only printed, and the request is still sent with whatever keys were
            // set.
            try {
                root.put("portfolioId", targetPortfolioId)
                root.put("visibility", portfolioVisibility)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val body = root.toString().toRequestBody(ApiClient.jsonMediaType)
            ApiClient
                .instance
                .sendSigned(
                    url,
                    HttpMethod.POST,
                    ApiClient.headersWithTokenAndUuid(),
                    body,
                    requestCallback
                )
        }
    }
}
