package app.repository

import com.fenmetix.crypto.models_kt.ExchangePairs
import kotlinx.coroutines.suspendCancellableCoroutine
import net.api.ApiClient
import net.api.ResponseCallback
import org.json.JSONObject
import java.net.URLEncoder
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The repository the pair picker's view model (coin.exchange.ExchangePairsViewModel) reads a coin's
 * trading pairs from (under this R8-kept name; GetExchangePairsForCoinResponse's answer: `pairs`, one
 * entry per exchange with its own pairs). [allExchanges] asks for every exchange trading the coin, not
 * only those quoting it in money. A refusal throws with the server's message.
 */
class AlertRepository {

    suspend fun fetch(coinId: String?, allExchanges: Boolean): List<ExchangePairs> = suspendCancellableCoroutine { continuation ->
        val url = ApiClient.BASE_URL + "v2/coins/" + URLEncoder.encode(coinId ?: "", "UTF-8") + "/pairs?all=" + allExchanges
        val call = ApiClient.getInstance().send(url, "GET", ApiClient.headersWithAuth(), null, object : ResponseCallback() {
            override fun onResponse(response: String) {
                val array = JSONObject(response).optJSONArray("pairs")
                val exchanges = (0 until (array?.length() ?: 0)).mapNotNull { i ->
                    array!!.optJSONObject(i)?.let { ExchangePairs.fromJson(it) }
                }
                continuation.resume(exchanges)
            }

            override fun onError(error: String?) {
                val message = runCatching { JSONObject(error ?: "").getString("message") }.getOrNull() ?: error
                continuation.resumeWithException(IllegalStateException(message))
            }
        })
        continuation.invokeOnCancellation { call.cancel() }
    }
}
