/*
 * Describes one pie chart slice as a CoinModel2, with a required symbol and icon list and an
 * optional color and percent.
 */
package analytics.model

import app.coins.dto.CoinModel2
import json.JsonField

data class PieChart2(
    @JsonField("symbol") val symbol: String,
    @JsonField("icons") val icons: List<PieChartIcon>,
    @JsonField("color") val color: String?,
    @JsonField("percent") val percent: Double?
): CoinModel2 {
    /**
     * Prints under the label PieChartDTO, without the 2.
     */
    override fun toString() = StringBuilder("PieChartDTO(")
        .append("symbol=").append(symbol)
        .append(", icons=").append(icons)
        .append(", color=").append(color)
        .append(", percent=").append(percent)
        .append(')')
        .toString()
}
