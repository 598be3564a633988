package app.ui.common

import app.portfolio.PortfolioDTO

/** Lets every portfolio through (AddPortfolioViewModel: all portfolios of a selection). */
class UnfilteredConnectionFilter : ConnectionFilter {
    override fun matches(portfolio: PortfolioDTO): Boolean = true
}
