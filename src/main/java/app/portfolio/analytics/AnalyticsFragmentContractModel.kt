/*
 * Groups a portfolio id, a selection type and an optional empty-state model into one immutable
 * value with data-class equality.
 */
package app.portfolio.analytics

import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsEmptyStateModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

data class AnalyticsFragmentContractModel(
    val portfolioId: String?,
    val selectionType: PortfolioSelectionType,
    val emptyState: AnalyticsEmptyStateModel?
)
