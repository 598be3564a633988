package app.defi4

import app.portfolio2.ContinuationCallback
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient

suspend fun FetchTxStatusJob(viewModel: SyviNixViewModel, txHash: String?): Any? = suspendCoroutine { continuation ->
    viewModel.repository
    // Result type 13 tells the callback how to parse the status response.
    val responseCallback = ContinuationCallback(continuation, 13)
    val portfolioModel: PortfolioModel? = viewModel.portfolioModel
    val blockchain: String? = portfolioModel?.blockchain
    val str = ApiClient.BASE_URL + "v3/defi/transaction/status"
    // With a null hash the status endpoint is called without a query string.
    val url = if (txHash != null) {
        str + "?txHash=" + txHash
    } else {
        str
    }
    val headers = ApiClient.headersWithAuth()
    // Blockchain is sent as a header, none when no portfolio model is set.
    blockchain?.let { headers["blockchain"] = it }
    ApiClient.INSTANCE.getWithHeaders(
        url,
        headers,
        responseCallback
    )
}
