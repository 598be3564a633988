package portfolio.analytics

import app.selectiontype.isGroupSelection
import app.selectiontype.isMultiChainSelection
import app.selectiontype.isMyPortfolio
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import portfolio.selection.PortfolioItemMapper

/**
 * The list is cleared before the suspended fetch, so observers reading portfolioItems meanwhile
 * see it empty.
 */
suspend fun ActionPortfolioViewModel.refreshItems() {
        portfolioItems.clear()
        val models = withContext(Dispatchers.IO) {
            fetchSelection()
        }
        portfolioItems.addAll(models)
        var visibleModels: Iterable<PortfolioModel?> = portfolioItems
        // For the user's own portfolios the list is filtered before mapping, so the first item may
        // not appear as a selection entry.
        if (isMyPortfolio(portfolioSelectionType)) {
            visibleModels = Nm.q_2.h1(
                portfolioItems,
                1
            )
        }
        // the last argument marks which parameters take their default values
        val items = visibleModels.map { portfolioModel: PortfolioModel? ->
            PortfolioItemMapper.toSelectionModel(
                selectionFactory,
                portfolioModel,
                resolveSelectedPortfolioId(),
                false,
                false,
                0,
                false,
                false,
                null,
                false,
                false,
                false,
                portfolioName,
                selectedSectionId,
                2044
            )
        }
        val selections = items.toMutableList()
        // Group and multi-chain selections get a "total" entry at index 0, ahead of the individual
        // portfolios.
        if (isGroupSelection(portfolioSelectionType) || isMultiChainSelection(
                portfolioSelectionType
            )
        ) {
            selections.add(
                0,
                PortfolioItemMapper.toTotalSelectionModel(
                    selectionFactory,
                    resolveSelectedPortfolioId(),
                    false,
                    portfolioSelectionType,
                    false,
                    selectedSectionId,
                    10
                )
            )
        }
        // The selection list is published before updateSelection so the selection it computes
        // matches the list the UI shows.
        selectionState.value = selections
        updateSelection()
    }
