package app.portfolio

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

/**
 * Missing from the first commit; written from its caller ItemsListDetailsCallback kind 8: the favourites list (the
 * watchlist tab), whose entries are not picked through portfolio selection.
 */
val PortfolioSelectionType.isFavorite: Boolean
    get() = this == PortfolioSelectionType.WATCHLIST
