/*
 * Applies a picked selection entry. It stores the entry's type, loads the connection's assets on
 * the IO dispatcher unless the entry covers all assets, and records the ids and network. It then
 * refetches analytics, updates the selection and signals the empty state.
 */
package portfolio.analytics

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The receiver portfolio.analytics.ActionPortfolioViewModel is PortfolioAnalyticsViewModel3 (its members).
suspend fun PortfolioAnalyticsViewModel3.changeSelection(selectionModel: PortfolioSelectionModel) {
        // This must come first, because fetchConnectionAssets passes portfolioSelectionType to
        // loadPortfolio.
        portfolioSelectionType = selectionModel.selectionType
        if (!selectionModel.allAssets) {
            withContext(Dispatchers.IO) {
                fetchConnectionAssets(selectionModel)
            }
        }
        // An all-assets entry clears the selected portfolio id.
        selectedPortfolioId = if (selectionModel.allAssets) null else selectionModel.id
        portfolioId = selectionModel.connectionModel?.id
        network = selectionModel.blockchain
        fetchAnalytics()
        PortfolioAnalyticsViewModel3.updateSelection(this)
        emptyStateLiveData.value = Unit
    }
