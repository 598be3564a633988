package app.network.cache

import chart.model.ChartPeriod

/**
 * The R8-merged widget helper. In the build: the backend's range parameter of a chart period, which the coin
 * chart's load sends (ChartDataFetcher, core s29); its other members and interfaces wait in
 * PortfolioWidgetHelper.2.kt (src/pending).
 */
class PortfolioWidgetHelper(val kind: Int) {

    companion object {
        fun getDateRangeParam(coinDateRange: ChartPeriod): String {
            // This when has no else branch, so a new ChartPeriod value will not compile until it
            // is mapped here.
            return when (coinDateRange) {
                ChartPeriod.ONE_HOUR -> "1h"
                ChartPeriod.ONE_DAY -> "24h"
                ChartPeriod.ONE_WEEK -> "1w"
                ChartPeriod.ONE_MONTH -> "1m"
                ChartPeriod.THREE_MONTHS -> "3m"
                ChartPeriod.ONE_YEAR -> "1y"
                ChartPeriod.ALL -> "all"
            }
        }
    }
}
