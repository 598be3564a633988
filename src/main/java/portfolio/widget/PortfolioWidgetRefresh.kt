/*
 * Reloads cached portfolio items on the IO dispatcher and replaces the view model's portfolio list
 * with them. It then picks a label for the selected portfolio and stores freshly built widget
 * actions. The loading flag is set true before the fetch, and cleared only after the actions are
 * published.
 */
package portfolio.widget

import app.format.PortfolioHelpers
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PortfolioWidgetRefresh(private val viewModel: DorleLorViewModel) {
    suspend fun refresh() {
        viewModel.loading.value = true
        val items = withContext(Dispatchers.IO) {
            @Suppress("UNCHECKED_CAST")
            (with(PortfolioHelpers) { viewModel.portfolioCache.fetchPortfolioItems() } as List<PortfolioModel>)
        }
        // Clearing before addAll makes the list match the latest fetch, so entries from an earlier
        // refresh don't remain.
        viewModel.portfolios.clear()
        viewModel.portfolios.addAll(items)

        val currentPortfolio: String
        // For "all", or for an id missing from the refreshed list, the label falls back to the
        // generic current-portfolio string; e.g. id "p1" matching a portfolio named Main gives
        // Main.
        if (viewModel.selectedPortfolioId != "all") {
            currentPortfolio =
                (viewModel.portfolios
                    .firstOrNull { it.id == viewModel.selectedPortfolioId }?.name
                    ?: viewModel.stringProvider.getString(R.string.holders_current_portfolio))
        } else {
            currentPortfolio = viewModel.stringProvider.getString(R.string.holders_current_portfolio)
        }

        val selectedProfitType = viewModel.profitType
        val selectedTheme = viewModel.widgetTheme
        val actions = viewModel.widgetLabels.buildActions(
            currentPortfolio,
            selectedProfitType,
            selectedTheme
        )
        // Actions are assigned before loading clears and dataReady turns true, so code reacting to
        // dataReady can read the new actions.
        viewModel.actions.value = actions
        viewModel.loading.value = false
        viewModel.dataReady.value = true
    }
}
