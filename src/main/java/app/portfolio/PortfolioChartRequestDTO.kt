/*
 * Holds a chart request: a required type and an optional visibility string.
 */
package app.portfolio

import json.JsonField

data class PortfolioChartRequestDTO(
    @JsonField("visibility")
    val visibility: String?,
    @JsonField("type")
    val type: String
)
