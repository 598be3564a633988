/*
 * Suspends until ApiClient answers v2/limit/portfolios for the selected visibility type.
 * ResponseHandler kind 25 gets the continuation and must resume it exactly once, or run never
 * returns. The result comes back untyped.
 */
package app.portfolio.limit

import app.callbacks.ResponseHandler
import net.api.ApiClient
import kotlin.coroutines.suspendCoroutine

public final class FetchPortfoliosCoroutine(
    private val viewModel: ManagePortfoliosViewModel
) {
    suspend fun run(): Any? {
        val client = this.viewModel.client
        val type = this.viewModel.selectedType.type
        return suspendCoroutine { continuation ->
            val callback = ResponseHandler(25, client, continuation, false)
            ApiClient.instance.request(ApiClient.baseUrl + "v2/limit/portfolios?visibility=" + type, callback)
        }
    }
}
