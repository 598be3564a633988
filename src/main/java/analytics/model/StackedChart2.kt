/*
 * Describes one stacked chart segment as a CoinModel2 with a name, color and price, all required
 * and non-null.
 */
package analytics.model

import app.coins.dto.CoinModel2
import json.JsonField

data class StackedChart2(
    @JsonField("name") val name: String,
    @JsonField("color") val color: String,
    @JsonField("price") val price: Double
): CoinModel2 {
    /**
     * Prints under the label StackedChartDTO, without the 2.
     */
    override fun toString() = StringBuilder("StackedChartDTO(")
        .append("name=").append(name)
        .append(", color=").append(color)
        .append(", price=").append(price)
        .append(')')
        .toString()
}
