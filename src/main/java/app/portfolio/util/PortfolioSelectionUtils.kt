package app.portfolio.util

import app.portfolio.Portfolio
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

fun isMyPortfolios(type: PortfolioSelectionType?) = type == PortfolioSelectionType.MY_PORTFOLIOS

fun isWatchlist(type: PortfolioSelectionType?) = type == PortfolioSelectionType.WATCHLIST

fun isExplorer(type: PortfolioSelectionType?) = type == PortfolioSelectionType.EXPLORER

fun isSharedPortfolio(type: PortfolioSelectionType?) = type == PortfolioSelectionType.SHARED_PORTFOLIO

/** Portfolios in their own order, sub-portfolios sorted the same way. */
fun sortPortfolios(list: List<Portfolio>): List<Portfolio> = list.sortedBy { it.order }.onEach { portfolio ->
    portfolio.subPortfolios2?.sortBy { it.order }
}
