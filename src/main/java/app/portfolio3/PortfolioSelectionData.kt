package app.portfolio3

import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

/**
 * What PortfolioSelectionViewModel3 publishes: the selection type and the portfolios it lists.
 */
data class PortfolioSelectionData(
    val selectionType: PortfolioSelectionType,
    val portfolios: List<PortfolioModel>,
)
