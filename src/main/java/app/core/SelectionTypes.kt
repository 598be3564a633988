package app.core

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

// Which portfolio selections span several portfolios of the user's own lists (the DeFi list's view model and its
// request), the ones the backend narrows by their visibility.

/** The watchlist: a group of portfolios the user follows. */
fun isGroupSelection(type: PortfolioSelectionType?): Boolean = type == PortfolioSelectionType.WATCHLIST

/** My portfolios: the user's own portfolios combined. */
fun isCombinedSelection(type: PortfolioSelectionType?): Boolean = type == PortfolioSelectionType.MY_PORTFOLIOS
