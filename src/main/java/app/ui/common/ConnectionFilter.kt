package app.ui.common

import app.portfolio.PortfolioDTO

/** A condition a portfolio must meet to be listed. */
interface ConnectionFilter {
    fun matches(portfolio: PortfolioDTO): Boolean
}
