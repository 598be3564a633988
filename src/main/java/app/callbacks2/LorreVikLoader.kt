/*
 * Sets loading, fetches the coin's exit strategy in the display currency on the IO dispatcher,
 * then clears loading and publishes the possibly null result to descriptionState.
 */
package app.callbacks2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LorreVikLoader(
    private val viewModel: CoinDetailViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loadingState.value = true

        val strategy = withContext(
            Dispatchers.IO,
            LorreVikCurrencyLoader(viewModel, viewModel.displaySymbol)
        )

        viewModel.loadingState.value = false

        viewModel.descriptionState.value = strategy
    }
}
