package app.portfolio3

import com.fenmetix.crypto.network.CoinApi
import kotlin.coroutines.resume
import net.api.ResponseCallback
import org.json.JSONObject
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio_v2.model.TransferItemModel
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient

/**
 * Bridges the callback API to a coroutine; the continuation must be resumed exactly once by
 * RequestCallback, or this call never returns.
 */
internal suspend fun TransferItemModel.fetchTransferCoinId() =
    suspendCoroutine<Coin?> { continuation ->
        // the first commit's RequestCallback kind 0: the coin, or null when it can't be had
        CoinApi.getInstance().getCoin(coin!!.id, object : ResponseCallback() {
            override fun onResponse(response: String) = continuation.resume(
                runCatching { JSONObject(response).let { it.optJSONObject("coin") ?: it } }.getOrNull()?.let { Coin.fromJson(it) })
            override fun onError(error: String?) = continuation.resume(null)
        })
    }
