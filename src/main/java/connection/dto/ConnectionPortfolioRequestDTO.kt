/*
 * Request body for a portfolio query, each field tagged with its JsonField key; query goes out as
 * search. Only limit has no default, so every caller must supply it.
 */
package connection.dto

import json.JsonField

data class ConnectionPortfolioRequestDTO constructor(
    @JsonField("type") val type: String? = null,
    @JsonField("portfolioType") val portfolioType: String? = null,
    @JsonField("search") val query: String? = null,
    @JsonField("skip") val skip: Int = 0,
    @JsonField("limit") val limit: Int,
    @JsonField("comingSoon") val comingSoon: Boolean? = null
)
