/*
 * Suspends until the authenticated GET of v2/positions completes. The continuation goes to a
 * ResponseHandler built with the view model's metaProvider, and the caller gets whatever value the
 * handler resumes with.
 */
package app.portfolio3

import android.text.TextUtils
import app.callbacks.ResponseHandler
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient

class PositionsFetchWork(private val viewModel: PortfolioSummaryViewModel) {
    suspend fun fetchPositions(): Any? = suspendCoroutine { continuation ->
        val portfolioId = viewModel.selectedId.orEmpty()
        val handler = ResponseHandler(
            6,
            viewModel.metaProvider,
            continuation,
            false
        )
        val baseUrl = ApiClient.getBaseUrl()
        val url = buildString {
            append(baseUrl)
            append("v2/positions")
        }
        var finalUrl = url
        // A null or empty selectedId omits the query; otherwise it is appended as portfolioId.
        if (!TextUtils.isEmpty(portfolioId)) {
            finalUrl = "$url?portfolioId=$portfolioId"
        }
        ApiClient.getInstance().getWithAuthHeaders(finalUrl, handler)
    }
}
