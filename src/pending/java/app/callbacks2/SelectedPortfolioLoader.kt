package app.callbacks2

import app.data.loadPortfolio
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

/**
 * Limited to MY_PORTFOLIOS. loadPortfolioData calls this on Dispatchers.IO.
 */
internal suspend fun CoinOverviewViewModel.loadSelectedPortfolio() =
    portfoliosRepository.loadPortfolio(false, PortfolioSelectionType.MY_PORTFOLIOS)
