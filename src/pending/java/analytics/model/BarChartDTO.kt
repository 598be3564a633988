package analytics.model

import app.coins.dto.CoinModel2
import jk.b_2
import java.util.Date

/**
 * A bar may arrive without a date or values; callers decide whether to skip it.
 */
data class BarChartDTO(@b_2("date") val date: Date?,
                       @b_2("profitPercent") val profitPercent: Double?,
                       @b_2("profit") val profit: Double?) : CoinModel2
