/*
 * Polls gas prices for the service's blockchain and currency every 12 seconds and publishes each
 * result to its LiveData until the coroutine is cancelled.
 */
package app.defi4

import app.common.GasPriceCallback
import com.fenmetix.crypto.models_kt.GasPrices
import com.google.gson.Gson
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.delay
import net.api.ApiClient

suspend fun GasPricePollJob(gasPriceService: GasPriceService) {
    while (true) {
        try {
            val gasPrices = suspendCoroutine<Any?> { continuation ->
                val gson: Gson = Gson()
                ApiClient.INSTANCE.getGasPrices(
                    gasPriceService.blockchain,
                    gasPriceService.currency,
                    GasPriceCallback(continuation, gson, 2)
                )
            } as GasPrices
            // LiveData.setValue must run on the main thread, so the caller's dispatcher must be
            // the main one.
            gasPriceService.gasPricesLiveData.setValue(gasPrices)
        } catch (e: Exception) {
            // a failed request is retried on the next poll
        }
        // delay sits outside the try, so cancellation ends the loop here.
        delay(12000L)
    }
}
