package model

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel

/**
 * Missing from the first commit; written from its caller (PortfolioListCollector's confirmation): what the
 * selection sheet reports to its listener, the portfolio picked or, with none, a request to add one.
 */
data class PortfolioSelectionResult(
    val portfolio: PortfolioSelectionModel? = null,
    val addPortfolio: Boolean = false
)
