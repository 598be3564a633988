package app.portfolio.util

import app.portfolio.PortfolioDTO
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

fun isMyPortfolios(type: PortfolioSelectionType?) = type == PortfolioSelectionType.MY_PORTFOLIOS

fun isWatchlist(type: PortfolioSelectionType?) = type == PortfolioSelectionType.WATCHLIST

fun isExplorer(type: PortfolioSelectionType?) = type == PortfolioSelectionType.EXPLORER

fun isSharedPortfolio(type: PortfolioSelectionType?) = type == PortfolioSelectionType.SHARED_PORTFOLIO

/** Portfolios in their own order, sub-portfolios sorted the same way. */
fun sortPortfolios(list: List<PortfolioDTO>): List<PortfolioDTO> = list.sortedBy { it.order }.onEach { portfolio ->
    portfolio.mutableSubPortfolios()?.sortBy { it.order }
}

/** A portfolio's sub-portfolios as a list that can be changed in place (Gson reads an ArrayList). */
fun PortfolioDTO.mutableSubPortfolios(): MutableList<PortfolioDTO>? = subPortfolios?.let { list ->
    list as? ArrayList<PortfolioDTO> ?: ArrayList(list).also { subPortfolios = it }
}
