package app.elribex

import app.format.PortfolioHelpers
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

/**
 * Loads the watchlist selection through the portfolio repository with retry enabled.
 */
suspend fun portfolioWatchlistFetch(viewModel: ActionPortfolioViewModel): List<*> =
    PortfolioHelpers.PORTFOLIO_WATCHLIST_FETCH(
        repository = viewModel.portfolioRepository,
        retry = true,
        selectionType = PortfolioSelectionType.WATCHLIST
    )
