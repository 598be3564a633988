/*
 * Matches portfolios whose connection id equals the given one; a portfolio without a connection
 * never matches.
 */
package app.ui.common

import app.portfolio.PortfolioDTO

class ConnectionIdFilter(private val connectionId: String) : ConnectionFilter {
    override fun matches(portfolio: PortfolioDTO): Boolean {
        return portfolio.connectionDTO?.id == connectionId
    }
}
