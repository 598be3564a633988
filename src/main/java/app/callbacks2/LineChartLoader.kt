/*
 * Loads chart data on the IO dispatcher through ChartDataFetcher, converts each point into a rate
 * in the display currency, and publishes a line CoinChartModel to selectedHoldingState. Only the
 * entries, load state, time range, coin and currency carry data; the other lists and numbers stay
 * empty or zero.
 */
package app.callbacks2

import chart.model.ChartPeriod
import chart.model.ChartType
import chart.model.CoinChartModel
import chart.model.LoadState
import chart.model.TimeRangeCompanion
import com.github.mikephil.charting.data.Entry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LineChartLoader(
    private val viewModel: CoinDetailViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val chartResponse = withContext(Dispatchers.IO, ChartDataFetcher(viewModel))
        val currency = viewModel.getDisplaySymbol()
        val coin = viewModel.coin
        val chartType = ChartType.LINE
        val mapper = viewModel.lineChartMapper

        val chartEntries = chartResponse.data
        // Each point must be non-null and have an info map of Doubles keyed by currency, or this
        // step throws.
        val rates = chartEntries.map { mapper.rateConverter.convertedAmount(currency, it!!.info as Map<String, Double>) }
        // An empty response yields LoadState.EMPTY with no entries.
        val loadState = if (rates.isNotEmpty()) LoadState.NORMAL else LoadState.EMPTY
        // rates has one element per point, so the index lookup stays aligned. Each entry takes the
        // point's time as x and its rate as y, and keeps the raw point as data.
        val entries = rates.mapIndexed { index, rate ->
            Entry(chartEntries[index]!!.time.toFloat(), rate.toFloat(), chartEntries[index])
        }

        val chartModel = CoinChartModel(
            entries,
            emptyList<Any>(),
            Pair(emptyList<Any>(), emptyList<Any>()),
            emptyList<Any>(),
            0.0f,
            0,
            0L,
            loadState,
            chartType,
            true,
            TimeRangeCompanion.fromValue(chartResponse.dateRange),
            coin,
            true,
            currency
        )

        viewModel.selectedHoldingState.value = chartModel
    }
}
