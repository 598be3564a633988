package analytics.model

import app.coins.dto.CoinModel2
import jk.b_2
import java.util.Date

/**
 * Unlike the bar chart, profitPercent here is required and non-null.
 */
data class CumulativeChartDTO(@b_2("date") val date: Date?,
                              @b_2("profitPercent") val profitPercent: Double,
                              @b_2("profit") val profit: Double?) : CoinModel2
