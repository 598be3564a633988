/*
 * Parses the reply with org.json; only a true success flag refreshes portfolios, clears loading
 * and publishes the added coin to its observers.
 */
package app.blacklist

import com.fenmetix.crypto.models.Coin
import org.json.JSONObject

suspend fun addCoin(json: String?, viewModel: PortfolioViewModel, coin: Coin) {
    if (json != null && JSONObject(json).getBoolean("success")) {
        viewModel.refreshPortfolios()
        viewModel.mutableLoading.value = false
        viewModel.mutableCoinAdded.value = coin
    }
}
