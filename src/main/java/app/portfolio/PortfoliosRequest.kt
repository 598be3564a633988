/*
 * A portfolios request holding one optional visibility value, null by default.
 */
package app.portfolio

import jk.JsonField

data class PortfoliosRequest(
    @JsonField("visibility") private val visibility: String? = null
)
