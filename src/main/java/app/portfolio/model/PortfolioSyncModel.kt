/*
 * Pairs a portfolio id with its sync state and a numeric progress value.
 */
package app.portfolio.model

import com.fenmetix.crypto.portfolio_v2.enums.PortfolioSyncState

data class PortfolioSyncModel(
    val portfolioId: String,
    val state: PortfolioSyncState,
    val progress: Double,
)
