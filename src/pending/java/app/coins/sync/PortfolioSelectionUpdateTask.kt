/*
 * Applies a portfolio list answer to a PortfolioAnalyticsViewModel. The selection type comes from
 * the first portfolio, and that portfolio is handed to importError.
 */
package app.coins.sync

import app.portfolio.connection2.reportAdded
import app.portfolio.model.PortfolioSelectionTypeLookup
import callbacks.ViewModelCallback
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import portfolio.csvimport.PortfolioAnalyticsViewModel

suspend fun ViewModelCallback.updatePortfolioSelection(
    portfoliosResponse: String,
    pPortfolios: List<PortfolioKt>
) {
    val portfolioAnalyticsViewModel = viewModel as PortfolioAnalyticsViewModel
    // Runs first with an empty list, even when pPortfolios is empty.
    reportAdded(portfolioAnalyticsViewModel, emptyList())
    val portfolio = pPortfolios.firstOrNull()
    if (portfolio != null) {
        val portfolioId = portfolio.identifier
        // Falls back to MY_PORTFOLIOS when selectionType is null or the lookup returns null.
        val portfolioSelectionType =
            portfolio.selectionType?.let { PortfolioSelectionTypeLookup.fromType(it) }
                ?: PortfolioSelectionType.MY_PORTFOLIOS
        portfolioAnalyticsViewModel.portfolioRepository.setPortfolioSelection(
            null,
            portfolioSelectionType,
            portfoliosResponse
        )
        // Only the first portfolio is passed on. An empty list stops after reportAdded.
        portfolioAnalyticsViewModel.importError.l(portfolio)
    }
}
