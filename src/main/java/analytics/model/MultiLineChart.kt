package analytics.model

import app.coins.dto.CoinModel2
import com.google.gson.JsonArray
import json.JsonField

/**
 * One series of a multi-line chart; data holds the points as Gson arrays [time ms, percent, price].
 */
data class MultiLineChart(
    @JsonField("title") val title: String?,
    @JsonField("color") val color: String?,
    @JsonField("data") val data: List<JsonArray>?,
    @JsonField("percent") val percent: Double?,
    @JsonField("price") val price: Double?
): CoinModel2 {
    /**
     * The label is MultiLineChartDTO, not the class name; the data list prints through each
     * element's toString.
     */
    override fun toString() = StringBuilder("MultiLineChartDTO(")
        .append("title=").append(title)
        .append(", color=").append(color)
        .append(", data=").append(data)
        .append(", percent=").append(percent)
        .append(", price=").append(price)
        .append(')')
        .toString()
}
