/*
 * Fetches the MY_PORTFOLIOS model from the portfolio repository, passing true as the first
 * argument.
 */
package app.elribex

import app.format.PortfolioHelpers.fetchPortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

suspend fun ActionPortfolioViewModel.loadMyPortfolios() =
    portfolioRepository.fetchPortfolioModel(
        true, PortfolioSelectionType.MY_PORTFOLIOS
    )
