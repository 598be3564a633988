/*
 * Fetches chart data for the pair's coin, target currency and exchange at the view model's
 * selected interval. It then builds a candle chart model and publishes it to selectedHoldingState.
 */
package app.callbacks2

import chart.model.ChartType
import com.fenmetix.crypto.models.PriveLia
import kotlinx.coroutines.CoroutineScope

class CandleChartLoader2(
    private val viewModel: CoinDetailViewModel,
    private val pair: PriveLia
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the fetch returns; the scope argument is unused.
        val chartData = viewModel.eventTracker.fetchCoinChart(
            viewModel.coin.identifier,
            pair.coin,
            viewModel.selectedInterval,
            pair.toCurrency,
            pair.exchange
        )

        viewModel.selectedHoldingState.value = (
            viewModel.networkMonitor.buildChartModel(
                chartData,
                viewModel.coin,
                ChartType.CANDLE,
                false,
                pair.toCurrency
            )
        )
    }
}
