/*
 * Selects the portfolio on the IO dispatcher, then back on the caller's context resets market
 * state and reloads coin details.
 */
package app.callbacks2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadSelectedPortfolio(viewModel: CoinDetailViewModel) {
    withContext(Dispatchers.IO) {
        app.callbacks.selectPortfolio(viewModel)
    }
    viewModel.marketState.value = Unit
    viewModel.loadCoinDetails()
}
