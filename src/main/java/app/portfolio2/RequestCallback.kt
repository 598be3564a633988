package app.portfolio2

import com.fenmetix.crypto.models.Coin
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import net.api.ResponseCallback
import org.json.JSONObject

/**
 * The answer of ApiClient.getCoinDetails (app.portfolio3.fetchTransferCoinId, kind 0) resumes the load with the coin,
 * or with null when it can't be had or read.
 */
class RequestCallback(private val continuation: Continuation<Coin?>, val kind: Int) : ResponseCallback() {

    override fun onResponse(response: String) = continuation.resume(
        runCatching { JSONObject(response).let { it.optJSONObject("coin") ?: it } }.getOrNull()?.let { Coin.fromJson(it) })

    override fun onError(error: String?) = continuation.resume(null)
}
