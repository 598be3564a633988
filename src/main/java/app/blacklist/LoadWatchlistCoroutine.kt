/*
 * Fetches the portfolio model for the WATCHLIST selection through the view model's repository.
 */
package app.blacklist

import app.format.PortfolioHelpers.fetchPortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

suspend fun PortfolioViewModel.loadWatchlist() = portfolioRepository.fetchPortfolioModel(true, PortfolioSelectionType.WATCHLIST)
