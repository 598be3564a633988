package app.defi4

import app.portfolio2.PortfolioResponseCallback
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient

suspend fun FetchTxStatusJob(viewModel: DefiViewModel, txHash: String?): Any = suspendCoroutine { continuation ->
    viewModel.repository
    // Result type 13 tells the portfolio callback how to parse the status response.
    val responseCallback = PortfolioResponseCallback(continuation, 13)
    val portfolioModel: PortfolioModel? = viewModel.portfolioModel
    val blockchain: String? = portfolioModel?.blockchain
    val str = ApiClient.BASE_URL + "v3/defi/transaction/status"
    // With a null hash the status endpoint is called without a query string.
    val url = if (txHash != null) {
        str + "?txHash=" + txHash
    } else {
        str
    }
    val headers = ApiClient.getHeadersWithAuth()
    // Blockchain is sent as a header and may be null when no portfolio model is set.
    headers["blockchain"] = blockchain
    ApiClient.INSTANCE.sendGetRequest(
        url,
        headers,
        responseCallback
    )
}
