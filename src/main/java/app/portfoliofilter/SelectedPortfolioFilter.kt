package app.portfoliofilter

import app.portfolio.PortfolioDTO
import app.ui.common.ConnectionFilter

/**
 * The portfolios counted in the user's total (CoinDetailViewModel's
 * balance: the watched portfolios of the selection): those the user has not taken off the total.
 */
class SelectedPortfolioFilter : ConnectionFilter {
    override fun matches(portfolio: PortfolioDTO): Boolean = portfolio.showOnTotalDisabled != true
}
