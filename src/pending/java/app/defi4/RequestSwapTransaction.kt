package app.defi4

import app.defi.repository.DefiResponseCallback
import app.swap.dto.SwapTransactionRequestDTO
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient

internal class RequestSwapTransaction(
    private val viewModel: SwapViewModel,
    private val params: SwapTransactionRequestDTO
) {
    suspend fun run(): SwapTransactionResponse {
        val repository = viewModel.repository
        val blockchain = viewModel.portfolio?.blockchain
        // The callback-based request is bridged to a suspend call; DefiResponseCallback is handed
        // the continuation.
        return suspendCoroutine { continuation ->
            // The request is serialized and sent as part of the URL.
            val requestJson = repository.gson.toJson(params)
            val url = "${ApiClient.getBaseUrl()}v4/defi/swap/transaction" + ApiClient.encodeQuery(requestJson)
            val headers = ApiClient.createHeaders()
            // The header value is null when no portfolio is set.
            headers["blockchain"] = blockchain
            ApiClient.getInstance()
                .getWithHeaders(
                    url,
                    headers,
                    DefiResponseCallback(repository, continuation, 4)
                )
        }
    }
}
