package app.portfolio3

import app.callbacks.TransactionsCallback
import com.fenmetix.crypto.portfolio_v2.model.TransactionModel
import com.fenmetix.crypto.portfolio_v2.model.TransferItemModel
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient

/**
 * Resumed by TransactionsCallback; both the list and its items may be null.
 */
internal suspend fun TransferItemModel.fetchTransactions() =
    suspendCoroutine<List<TransactionModel?>?> { continuation ->
        ApiClient.instance.getWithAuthHeaders(
            "${ApiClient.baseUrl}v6/transactions/$id",
            TransactionsCallback(continuation)
        )
    }
