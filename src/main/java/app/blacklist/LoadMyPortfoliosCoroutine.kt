/*
 * Fetches the portfolio model for the MY_PORTFOLIOS selection through the view model's repository.
 */
package app.blacklist

import app.format.PortfolioHelpers.fetchPortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

suspend fun PortfolioViewModel.loadMyPortfolios() = portfolioRepository.fetchPortfolioModel(true, PortfolioSelectionType.MY_PORTFOLIOS)
