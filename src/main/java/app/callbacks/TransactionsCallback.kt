package app.callbacks

import com.fenmetix.crypto.models_kt.TransactionKt
import net.api.ResponseCallback
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes the fetch (app.portfolio3.TransactionsFetcher) with the answer's `transactions` in the legacy form
 * (TransactionKt), or with null when the request fails.
 */
class TransactionsCallback(private val continuation: Continuation<List<TransactionKt?>?>) : ResponseCallback() {

    override fun onResponse(response: String) {
        val array = runCatching { JSONObject(response).optJSONArray("transactions") }.getOrNull()
        continuation.resume(array?.let { list -> (0 until list.length()).map { TransactionKt.fromJsonString(list.getJSONObject(it).toString()) } })
    }

    override fun onError(error: String?) = continuation.resume(null)
}
