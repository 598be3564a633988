/*
 * Holds JSON-mapped parameters for a portfolio request, where portfolioId alone has no default and
 * must be passed, even as null.
 */
package app.portfolio

import jk.JsonField

/**
 * fetchWithParent defaults to true and the others to null.
 */
data class PortfolioRequest(
    @JsonField("visibility") private val visibility: String? = null,
    @JsonField("portfolioId") private val portfolioId: String?,
    @JsonField("walletAddress") private val walletAddress: String? = null,
    @JsonField("fetchWithParent") private val fetchWithParent: Boolean? = true
) {
    override fun toString(): String =
        "PortfolioRequestDTO(visibility=$visibility, portfolioId=$portfolioId, walletAddress=$walletAddress, fetchWithParent=$fetchWithParent)"
}
