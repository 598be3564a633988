package chart.model

import com.fenmetix.crypto.models.Coin
import points.Pair2

/**
 * Full render state for a coin chart; coin is var so it can be replaced without copying the model.
 */
data class CoinChartModel(
        val entryPoints: List<*>,
        val candleEntryPoints: List<*>,
        val candleMAPoints: Pair2<*, *>,
        val barEntryPoints: List<*>,
        val candleMinLow: Float,
        val candleScale: Int,
        val candleTimeFrom: Long,
        val chartState: CtaType,
        val chartType: ChartBinding,
        val animateChart: Boolean = true,
        val dateRange: ChartPeriod,
        var coin: Coin,
        val isAverageChart: Boolean,
        val currency: String?
)
