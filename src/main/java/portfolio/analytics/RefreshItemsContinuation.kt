/*
 * Rebuilds the portfolio selector list. Models are fetched on the IO dispatcher through
 * fetchSelection and stored in portfolioItems. Each visible model is mapped to a selection row,
 * and a total row is put first for group and explorer types. The rows are published to
 * selectionState before updateSelection runs. The list is cleared before the fetch suspends, so
 * portfolioItems stays empty until the models arrive.
 */
package portfolio.analytics

import app.core.isGroupSelection
import app.portfolio.util.isExplorer
import app.portfolio.util.isMyPortfolios
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import portfolio.selection.toSelectionModel
import portfolio.selection.toTotalSelectionModel

// The receiver portfolio.analytics.ActionPortfolioViewModel is PortfolioAnalyticsViewModel3 (its members);
// app.selectiontype's isMyPortfolio / isMultiChainSelection -> isMyPortfolios / isExplorer, Nm.q_2.h1(list, 1) ->
// drop(1).

suspend fun PortfolioAnalyticsViewModel3.refreshItems() {
        portfolioItems.clear()
        val models = withContext(Dispatchers.IO) {
            fetchSelection()
        }
        portfolioItems.addAll(models)
        // For the my-portfolios type, the first model is left out of the rows but kept in
        // portfolioItems. For example, [A, B, C] yields rows for B and C.
        var visibleModels: Iterable<PortfolioModel> = portfolioItems
        if (isMyPortfolios(portfolioSelectionType)) {
            visibleModels = portfolioItems.drop(1)
        }
        // resolveSelectedPortfolioId is evaluated again for each row. Every row gets the same
        // title and placeholder icon.
        val items = visibleModels.map { portfolioModel: PortfolioModel ->
            selectionFactory.toSelectionModel(
                portfolio = portfolioModel,
                selectedPortfolioId = resolveSelectedPortfolioId(),
                title = portfolioName,
                placeholderIcon = selectedSectionId
            )
        }
        val selections = items.toMutableList()
        if (isGroupSelection(portfolioSelectionType) || isExplorer(
                portfolioSelectionType
            )
        ) {
            // Index 0 puts the total row above every portfolio row.
            selections.add(
                0,
                selectionFactory.toTotalSelectionModel(
                    selectedPortfolioId = resolveSelectedPortfolioId(),
                    selectionType = portfolioSelectionType,
                    placeholderIcon = selectedSectionId
                )
            )
        }
        // The rows are published before updateSelection is called.
        selectionState.value = selections
        PortfolioAnalyticsViewModel3.updateSelection(this)
    }
