package portfolio.edit

import net.api.ApiClient
import net.api.HttpMethod
import net.api.ResponseCallback
import app.portfolio.PortfolioDTO
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal suspend fun EditPortfolioViewModel.savePortfolio(request: EditPortfolioRequestDTO) {
    // Sends the edited portfolio with a PUT request and waits for the response callback
    val portfolio = suspendCoroutine<PortfolioDTO> { continuation ->
        val apiClient = ApiClient.instance
        val requestJson = repository.gson.toJson(request)
        // ResponseHandler kind 29: the answer is the saved portfolio; a refusal fails the save with
        // the server's message.
        val responseHandler = object : ResponseCallback() {
            override fun onResponse(response: String) {
                try {
                    continuation.resume(repository.gson.fromJson(response, PortfolioDTO::class.java)!!)
                } catch (e: Exception) {
                    continuation.resumeWithException(e)
                }
            }

            override fun onError(error: String?) {
                continuation.resumeWithException(Exception(error))
            }
        }
        val url = ApiClient.baseUrl + "v5/portfolios"
        val body = requestJson.toRequestBody(ApiClient.jsonMediaType)
        apiClient.sendRequest(url, HttpMethod.PUT, ApiClient.headersWithAuth(), body, responseHandler)
    }

    // The selection type comes from the server response, not from the request.
    val cache = portfolioCache
    val selectionPortfolio = PortfolioSelectionType.fromType(portfolio.selectionType)
    // The save has already succeeded on the server here, so a cache error must not make it look
    // failed.
    try {
        // The portfolio is stored first and the cache for its selection type is cleared
        // afterwards.
        cache.putPortfolio(portfolio, selectionType = selectionPortfolio, isRecursive = true)
        cache.clearCache(selectionType = selectionPortfolio)
    } catch (e: Exception) {
        // Cache update failures are ignored
    }
}
