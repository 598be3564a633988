package app.portfolio3

import app.portfolio.PortfolioDTO
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import net.api.ApiClient
import net.api.HttpMethod
import net.api.ResponseCallback
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * The explorer's wallet [portfolio] added to the user's watchlist (ExplorerToastCoroutine, on the io dispatcher;
 * v5/portfolios with its name, wallet address and the watch visibility, as PortfolioSaveCoroutine sends
 * a portfolio); the new watchlist portfolio is stored in the view model's cache and returned.
 */
class PortfolioCoroutineWork(
    private val viewModel: ExplorerViewModel,
    private val portfolio: PortfolioModel
) {
    suspend fun run(): PortfolioModel {
        val cache = viewModel.repository
        val request = JSONObject().put("name", portfolio.name).put("walletAddress", portfolio.walletAddress)
            .put("blockchain", portfolio.blockchain).put("visibility", PortfolioSelectionType.WATCHLIST.type)
        val added = suspendCoroutine<PortfolioDTO> { continuation ->
            ApiClient.instance.sendRequest(ApiClient.baseUrl + "v5/portfolios", HttpMethod.POST, ApiClient.headersWithAuth(),
                request.toString().toRequestBody(ApiClient.jsonMediaType), object : ResponseCallback() {
                    override fun onResponse(response: String) {
                        try {
                            continuation.resume(cache.gson.fromJson(response, PortfolioDTO::class.java)!!)
                        } catch (e: Exception) {
                            continuation.resumeWithException(e)
                        }
                    }

                    override fun onError(error: String?) {
                        // the stand-in's / backend's {"message": ...}, else the text as it came
                        continuation.resumeWithException(Exception(error?.let { runCatching { JSONObject(it).getString("message") }.getOrNull() } ?: error))
                    }
                })
        }
        cache.putPortfolio(added, selectionType = PortfolioSelectionType.WATCHLIST, isRecursive = true)
        return cache.toModel(added)
    }
}
