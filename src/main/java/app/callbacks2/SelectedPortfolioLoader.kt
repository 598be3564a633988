/*
 * Returns portfoliosRepository's MY_PORTFOLIOS list, passing false and null for the other
 * arguments.
 */
package app.callbacks2

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

internal suspend fun CoinOverviewViewModel.loadSelectedPortfolio() =
    portfoliosRepository.getPortfolios(false, PortfolioSelectionType.MY_PORTFOLIOS, null)
