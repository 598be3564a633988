package portfolio.edit

import net.api.ApiClient
import net.api.HttpMethod
import app.callbacks.ResponseHandler
import app.portfolio.PortfolioDTO
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.coroutines.suspendCoroutine

internal suspend fun EditPortfolioViewModel.savePortfolio(request: EditPortfolioRequest) {
    // Sends the edited portfolio with a PUT request and waits for the response callback
    val portfolio = suspendCoroutine<PortfolioDTO> { continuation ->
        val apiClient = ApiClient.instance
        val requestJson = repository.gson.toJson(request)
        val responseHandler = ResponseHandler(29, continuation, repository)
        val url = ApiClient.baseUrl + "v5/portfolios"
        val body = requestJson.toRequestBody(ApiClient.jsonMediaType)
        apiClient.makeRequest(url, HttpMethod.PUT, ApiClient.getHeaders(), body, responseHandler)
    }

    // The selection type comes from the server response, not from the request.
    val cache = portfolioCache
    val selectionPortfolio = portfolio.selectionType.toPortfolioSelectionType()
    // The save has already succeeded on the server here, so a cache error must not make it look
    // failed.
    try {
        // The portfolio is stored first and the cache for its selection type is cleared
        // afterwards.
        cache.putPortfolio(portfolio, selectionType = selectionPortfolio, needOrderPortfolio = true)
        cache.clearCache(selectionType = selectionPortfolio)
    } catch (e: Exception) {
        // Cache update failures are ignored
    }
}
