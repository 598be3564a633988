/*
 * Reads the portfolio's stored coins on the IO dispatcher, replaces the coin list and selects the
 * first coin; with no coins it resets the address state and stops loading.
 */
package app.portfolio3

import com.fenmetix.crypto.portfolio_v2.model.ReceiveCoinModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ReceiveViewModel.loadCoins(portfolioId: String) {
    val coinItems = withContext(Dispatchers.IO) {
        preferences.fetchRawData(portfolioId, null)
    }

    if (coinItems.isNotEmpty()) {
        // Cleared first, so the list is replaced rather than appended to.
        this.coinItems.clear()
        this.coinItems.addAll(coinItems)
        val coinModel: ReceiveCoinModel? = coinItems.firstOrNull()
        if (coinModel != null) {
            onCoinSelected(coinModel)
        }
    } else {
        destinationTagLive.value = -2
        loading.value = false
        addressLive.value = null
    }
}
