package app.portfolio3

import com.fenmetix.crypto.models_kt.TransactionKt
import com.fenmetix.crypto.portfolio_v2.model.TransferItemModel
import kotlinx.coroutines.suspendCancellableCoroutine
import net.api.ApiClient
import net.api.ResponseCallback
import org.json.JSONObject
import java.net.URLEncoder
import kotlin.coroutines.resume

/**
 * The transfer's own transaction in the legacy form the transaction form edits (v5/transactions/{id}:
 * `{"transactions":[TransactionKt]}`), or null when there is none. Missing from the first commit
 * (TransactionsLoader calls it); written from that caller and TransferDetailsLoader, which hands it to
 * the edit screen.
 */
internal suspend fun TransferItemModel.fetchTransactions(): TransactionKt? = suspendCancellableCoroutine { continuation ->
    val url = ApiClient.BASE_URL + "v5/transactions/" + URLEncoder.encode(id ?: "", "UTF-8")
    val call = ApiClient.instance.getWithAuthHeaders(url, object : ResponseCallback() {
        override fun onResponse(response: String) {
            val first = JSONObject(response).optJSONArray("transactions")?.optJSONObject(0)
            continuation.resume(first?.let { TransactionKt.fromJsonString(it.toString()) })
        }

        override fun onError(error: String?) = continuation.resume(null)
    })
    continuation.invokeOnCancellation { call?.cancel() }
}

/** TransferItemClickHandler's edit job: the transfer's transaction and coin, then the edit event (TransferDetailsLoader). */
internal suspend fun transferItemJob(owner: TransactionDetailViewModel, model: TransferItemModel) =
    kotlinx.coroutines.coroutineScope { TransferDetailsLoader(owner, model).load(this) }
