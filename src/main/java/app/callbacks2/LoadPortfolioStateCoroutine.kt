package app.callbacks2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the coin's additional info on the IO dispatcher and publishes its notes and rates,
 * toggling the loading state around the request.
 */
suspend fun CoinOverviewViewModel.loadPortfolioState() {
    val viewModel = this
    // Non-real coins skip the request and leave the loading flag untouched.
    if (!viewModel.isRealCoin()) {
        viewModel.priceState.value = false
        return
    }
    viewModel.rateStateView.value = true
    // The blocking request runs on the IO dispatcher, and the state updates below resume on the
    // caller's context.
    val result = withContext(Dispatchers.IO) {
        viewModel.fetchCoinAdditionalInfo()
    }
    val notes = result.notes
    // A message is published only for non-empty notes.
    if (!notes.isNullOrEmpty()) {
        viewModel.messageState.value = Pair(notes, true)
    }
    viewModel.rateState.value = result.coinExitPricesItemModel
    viewModel.priceState.value = true
    // Loading is cleared only after rates and price state are published.
    viewModel.rateStateView.value = false
}
