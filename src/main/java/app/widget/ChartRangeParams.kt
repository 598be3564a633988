package app.widget

import chart.model.ChartPeriod

/**
 * The backend's `type` of a chart period, as the first commit's app.network.cache.PortfolioWidgetHelper (still
 * pending) maps it for ChartDataFetcher: 1h, 24h, 1w, 1m, 3m, 1y, all.
 */
fun PortfolioWidgetHelper.getDateRangeParam(coinDateRange: ChartPeriod): String = when (coinDateRange) {
    ChartPeriod.ONE_HOUR -> "1h"
    ChartPeriod.ONE_DAY -> "24h"
    ChartPeriod.ONE_WEEK -> "1w"
    ChartPeriod.ONE_MONTH -> "1m"
    ChartPeriod.THREE_MONTHS -> "3m"
    ChartPeriod.ONE_YEAR -> "1y"
    ChartPeriod.ALL -> "all"
}
