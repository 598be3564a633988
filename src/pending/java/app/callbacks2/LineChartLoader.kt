package app.callbacks2

import chart.model.ChartPeriod
import chart.model.ChartType
import chart.model.CoinChartModel
import chart.model.LoadState
import com.github.mikephil.charting.data.Entry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LineChartLoader(
    private val viewModel: CoinDetailViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val chartResponse = withContext(Dispatchers.IO, ChartDataFetcher(viewModel))
        val currency = viewModel.displaySymbol
        val coin = viewModel.coin
        val chartType = ChartType.LINE
        val mapper = viewModel.lineChartMapper

        val chartEntries = chartResponse.data
        // Every point is converted into the display currency.
        val rates = chartEntries.map { mapper.rateConverter.convert(currency, it.info) }
        // The state is EMPTY when the response has no points.
        val loadState = if (rates.isNotEmpty()) LoadState.NORMAL else LoadState.EMPTY
        // map keeps order, so index pairs each rate with its source entry. Each Entry is built
        // from time, the rate as a float, and the raw point as data.
        val entries = rates.mapIndexed { index, rate ->
            Entry(chartEntries[index].time, rate.toFloat(), chartEntries[index])
        }

        // Only entries, the load state, the period, the coin and the currency are filled in. The
        // other series are empty and the numbers are zero.
        val chartModel = CoinChartModel(
            entries,
            emptyList(),
            Pair(emptyList(), emptyList()),
            emptyList(),
            0.0f,
            0,
            0L,
            loadState,
            chartType,
            ChartPeriod.fromValue(chartResponse.dateRange),
            coin,
            true,
            currency
        )

        viewModel.selectedHoldingState.l(chartModel)
    }
}
