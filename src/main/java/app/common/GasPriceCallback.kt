package app.common

import app.coins.sync.PricesResponseHandler
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.ExchangePrice
import com.fenmetix.crypto.models_kt.GasPrices
import com.google.gson.Gson
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The gas prices answer (GasPricePollJob), parsed as PricesResponseHandler parses it for any
 * kind but 0, resumes the waiting poll; a failed request resumes it with the error.
 */
class GasPriceCallback(private val continuation: Continuation<Any?>, gson: Gson, kind: Int) : PricesResponseHandler(gson, kind) {
    override fun onPricesLoaded(coins: HashMap<String, Coin>?, coinExchangePrices: HashMap<String, ExchangePrice>?) =
        continuation.resume(coins)

    override fun onGasPricesLoaded(gasPrices: GasPrices?) = continuation.resume(gasPrices)

    override fun onError(error: String?) = continuation.resumeWithException(Exception(error))
}
