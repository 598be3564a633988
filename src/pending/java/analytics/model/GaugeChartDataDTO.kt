package analytics.model

import app.coins.dto.CoinModel2
import jk.b_2

/**
 * Start and end are required floats giving the segment bounds; color is optional.
 */
data class GaugeChartDataDTO(@b_2("start") val start: Float,
                             @b_2("end") val end: Float,
                             @b_2("color") val color: String?) : CoinModel2
