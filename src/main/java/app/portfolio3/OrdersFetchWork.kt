/*
 * Turns the callback-based API client into a suspend call. The ResponseHandler is given the
 * continuation, and the caller stays suspended until the handler resumes it with the result of the
 * authenticated GET.
 */
package app.portfolio3

import android.text.TextUtils
import app.callbacks.ResponseHandler
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient

class OrdersFetchWork(private val viewModel: OpenOrdersViewModel) {
    suspend fun fetchOrders(): Any? = suspendCoroutine { continuation ->
        val portfolioId = viewModel.portfolioId.orEmpty()
        val handler = ResponseHandler(
            5,
            viewModel.repository,
            continuation,
            false
        )
        val baseUrl = ApiClient.getBaseUrl()
        val url = buildString {
            append(baseUrl)
            append("v2/orders")
        }
        var finalUrl = url
        // A null or empty portfolio id requests v2/orders with no query. For example, id "abc"
        // gives the base URL plus "v2/orders?portfolioId=abc".
        if (!TextUtils.isEmpty(portfolioId)) {
            finalUrl = "$url?portfolioId=$portfolioId"
        }
        ApiClient.getInstance().getWithAuthHeaders(finalUrl, handler)
    }
}
