/*
 * Picks what the coin overview loads next. Without a loaded coin it starts the description; in
 * average-price mode it starts the candle chart; otherwise it loads the exchange price for
 * priveLia and then its chart. Both early branches launch on the main dispatcher and return
 * without waiting.
 */
package app.callbacks2

import androidx.lifecycle.viewModelScope
import app.analytics.AppPreferences
import net.api.ApiClient
import com.fenmetix.crypto.models_kt.ExchangePrice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.ArrayList
import kotlin.coroutines.suspendCoroutine

private suspend fun CoinOverviewViewModel.loadExchangePrice(firstAttempt: Boolean) {
    if (!firstAttempt) {
        // Retries wait 400 ms before checking; the first attempt runs at once.
        delay(400)
    }
    if (!AppPreferences.isCoinLoaded(coin.identifier)) {
        viewModelScope.launch(Dispatchers.Main + uiContext) {
            loadCoinDescription()
        }
        return
    } else if (isAveragePrice) {
        viewModelScope.launch(Dispatchers.Main + uiContext) {
            loadCandleChart()
        }
        return
    }

    // With no priveLia, nothing is loaded and the function returns quietly.
    val priveLia = priveLia ?: return
    // suspendCoroutine bridges the callback-based call, and it is not cancellable, so the function
    // waits until PricesResponseHandler resumes the continuation.
    val response = suspendCoroutine<ExchangePrice> { continuation ->
        ApiClient.instance.getCoinsByIds(
            ArrayList(),
            listOf(priveLia),
            PricesResponseHandler(this, continuation, kind),
        )
    }
    exchangePrice = response
    viewModelScope.launch(Dispatchers.Main + uiContext) {
        loadPriveLiaChart(priveLia)
    }
}
