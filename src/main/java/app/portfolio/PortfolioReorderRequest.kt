/*
 * Models a portfolio ordering tree node, nesting same-type child requests under the "sub" JSON
 * key.
 */
package app.portfolio

import jk.JsonField

data class PortfolioReorderRequest(
    @JsonField("identifier") private val identifier: String,
    @JsonField("name") private val name: String?,
    @JsonField("sub") private val subPortfolios: List<PortfolioReorderRequest>?
) {
    /**
     * Children print recursively through their own toString.
     */
    override fun toString(): String =
        "PortfolioReorderRequestDTO(identifier=$identifier, name=$name, subPortfolios=$subPortfolios)"
}
