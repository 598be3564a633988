/*
 * Carries paged history query parameters, with limit and skip plus optional filters for portfolio,
 * coin, types, dates and search text.
 */
package app.portfolio

import json.JsonField

data class PortfolioHistoryRequestDTO(
    @field:JsonField("limit")
    val limit: Int,
    @field:JsonField("currency")
    var currency: String = "USD",
    @field:JsonField("showPendings")
    val showPendings: Boolean,
    @field:JsonField("portfolioId")
    var portfolioId: String? = null,
    @field:JsonField("skip")
    var skip: Int = 0,
    @field:JsonField("search")
    var query: String? = null,
    @field:JsonField("coinId")
    var coinId: String? = null,
    @field:JsonField("types")
    var types: String? = null,
    @field:JsonField("startDate")
    var startDate: String? = null,
    @field:JsonField("endDate")
    var endDate: String? = null,
    @field:JsonField("visibility")
    var selectionType: String? = null
)
