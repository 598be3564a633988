package app.portfolio3

import app.callbacks.TransactionsCallback
import com.fenmetix.crypto.models_kt.TransactionKt
import com.fenmetix.crypto.portfolio_v2.model.TransferItemModel
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient

/**
 * Resumed by TransactionsCallback; both the list and its items may be null. A failed request
 * resumes with null.
 */
internal suspend fun TransferItemModel.fetchTransactions() =
    suspendCoroutine<List<TransactionKt?>?> { continuation ->
        ApiClient.instance.getWithAuthHeaders(
            // the legacy form the transaction form edits (v5: TransactionKt)
            "${ApiClient.BASE_URL}v5/transactions/$id",
            TransactionsCallback(continuation)
        )
    }
