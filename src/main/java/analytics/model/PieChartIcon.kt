/*
 * Holds a pie chart icon with an optional url and a required alt text; unlike its siblings it does
 * not implement CoinModel2.
 */
package analytics.model

import json.JsonField

data class PieChartIcon(
    @JsonField("url") val url: String?,
    @JsonField("alt") val alt: String
) {
    override fun toString() = StringBuilder("PieChartIconDTO(")
        .append("url=").append(url)
        .append(", symbol=").append(alt)
        .append(')')
        .toString()
}
