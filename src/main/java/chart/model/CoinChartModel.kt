/*
 * Bundles everything one chart render needs: line, candle, moving-average and bar points, candle
 * scaling values, load state, type, period, coin and currency. animateChart defaults to true, and
 * coin is the only reassignable field.
 */
package chart.model

import com.fenmetix.crypto.models.Coin


data class CoinChartModel(
        val entryPoints: List<*>,
        val candleEntryPoints: List<*>,
        val candleMAPoints: Pair<*, *>,
        val barEntryPoints: List<*>,
        val candleMinLow: Float,
        val candleScale: Int,
        val candleTimeFrom: Long,
        val chartState: LoadState,
        val chartType: ChartType,
        val animateChart: Boolean = true,
        val dateRange: ChartPeriod,
        var coin: Coin,
        val isAverageChart: Boolean,
        val currency: String?
)
