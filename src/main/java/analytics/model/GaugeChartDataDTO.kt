/*
 * One gauge segment, running from start to end as floats, with an optional color string, read by
 * Gson.
 */
package analytics.model

import app.coins.dto.CoinModel2
import com.google.gson.annotations.SerializedName

data class GaugeChartDataDTO(@SerializedName("start") val start: Float,
                             @SerializedName("end") val end: Float,
                             @SerializedName("color") val color: String?) : CoinModel2
