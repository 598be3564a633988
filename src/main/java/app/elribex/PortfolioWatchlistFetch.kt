/*
 * Fetches the watchlist from the view model's portfolio cache and returns it as an untyped list.
 */
package app.elribex

import app.format.PortfolioHelpers.fetchPortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

suspend fun portfolioWatchlistFetch(viewModel: ActionPortfolioViewModel): List<*> =
    viewModel.portfolioRepository.fetchPortfolioModel(
        true,
        PortfolioSelectionType.WATCHLIST
    ) as List<*>
