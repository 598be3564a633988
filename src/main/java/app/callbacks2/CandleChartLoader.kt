/*
 * Fetches candle data for the view model's coin at the selected interval and display symbol, then
 * publishes the built candle chart state into candleState.
 */
package app.callbacks2

import chart.model.ChartType

internal suspend fun CoinOverviewViewModel.loadCandleChart() {
    val data = eventTracker.fetchCoinChart(
        this.coin.identifier,
        coin.symbol,
        selectedInterval,
        displaySymbol,
        null,
    )
    candleState.value = networkMonitor.buildChartState(
        data,
        coin,
        ChartType.CANDLE,
        true,
        displaySymbol,
    )
}
