package app.portfolio

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

/**
 * The favourites list (the watchlist tab; ItemsListDetailsCallback kind 8), whose entries are not picked through
 * portfolio selection.
 */
val PortfolioSelectionType.isFavorite: Boolean
    get() = this == PortfolioSelectionType.WATCHLIST
