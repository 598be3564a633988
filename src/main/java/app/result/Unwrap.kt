package app.result

import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel

/**
 * A fetched portfolio as the list the shared page publishes (SharedPortfolioViewModel.shouldRefresh), the portfolio
 * first, then its sub-portfolios (the page's selection list drops the first).
 */
fun PortfolioModel.unwrap(): List<PortfolioModel> = listOf(this) + subPortfolios.orEmpty()
