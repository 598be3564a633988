package app.defi4

import com.fenmetix.crypto.defi.repository.TransactionDetailsCallback
import com.fenmetix.crypto.models_kt.DefiTransactionDetails
import app.swap.dto.SwapTransactionRequestDTO
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient

internal class RequestSwapTransaction(
    private val viewModel: SwapViewModel,
    private val params: SwapTransactionRequestDTO
) {
    suspend fun run(): DefiTransactionDetails {
        val repository = viewModel.repository
        val blockchain = viewModel.portfolio?.blockchain
        // The callback-based request is bridged to a suspend call; TransactionDetailsCallback is handed
        // the continuation.
        return suspendCoroutine { continuation ->
            // The request is serialized and sent as part of the URL.
            val requestJson = repository.gson.toJson(params)
            val url = "${ApiClient.getBaseUrl()}v4/defi/swap/transaction" + ApiClient.toQueryString(requestJson)
            val headers = ApiClient.headersWithAuth()
            // No header is sent when no portfolio is set.
            blockchain?.let { headers["blockchain"] = it }
            ApiClient.getInstance()
                .getWithHeaders(
                    url,
                    headers,
                    TransactionDetailsCallback(continuation)
                )
        }
    }
}
