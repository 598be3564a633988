package model

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel

/**
 * What the selection sheet reports to its listener (PortfolioListCollector's confirmation), the portfolio
 * picked or, with none, a request to add one.
 */
data class PortfolioSelectionResult(
    val portfolio: PortfolioSelectionModel? = null,
    val addPortfolio: Boolean = false
)
