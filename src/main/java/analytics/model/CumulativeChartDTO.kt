/*
 * One point of a cumulative profit chart. Unlike BarChartDTO, profitPercent is non-null here,
 * while date and profit may be null.
 */
package analytics.model

import app.coins.dto.CoinModel2
import com.google.gson.annotations.SerializedName
import java.util.Date

data class CumulativeChartDTO(@SerializedName("date") val date: Date?,
                              @SerializedName("profitPercent") val profitPercent: Double,
                              @SerializedName("profit") val profit: Double?) : CoinModel2
