/*
 * Holds one bar of a profit chart, with a date, a profit and a profit percent, all nullable and
 * filled by Gson.
 */
package analytics.model

import app.coins.dto.CoinModel2
import com.google.gson.annotations.SerializedName
import java.util.Date

data class BarChartDTO(@SerializedName("date") val date: Date?,
                       @SerializedName("profitPercent") val profitPercent: Double?,
                       @SerializedName("profit") val profit: Double?) : CoinModel2
