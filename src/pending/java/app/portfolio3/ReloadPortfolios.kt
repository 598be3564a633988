package app.portfolio3

import app.format.PortfolioHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReloadPortfolios(
    private val portfolioVm: PortfolioSelectionViewModel,
    private val reloadNeeded: Boolean,
    private val includeAll: Boolean,
) {

    suspend operator fun invoke() {
        val portfolioList = withContext(Dispatchers.IO) {
            PortfolioHelpers.fetchPortfolioModel(
                portfolioVm.portfolioRepository,
                includeAll,
                portfolioVm.selectionType
            )
        }
        // Stored as a mutable copy because reorderPortfolios and rebuildSelectionList work on
        // portfolioList.
        portfolioVm.portfolioList = portfolioList.toMutableList()
        if (portfolioVm.isSortable) {
            portfolioVm.reorderPortfolios(portfolioVm.portfolioList)
        }
        // The selection list is rebuilt after sorting so published items follow the new order.
        portfolioVm.rebuildSelectionList(false)
        portfolioVm.mutableSelections.l(portfolioVm.selectionItems)
        portfolioVm.loadingLiveData.l(false)
        if (reloadNeeded) {
            portfolioVm.needsReload = true
            // The empty-list event fires only when a reload was requested.
            if (portfolioList.isEmpty()) {
                portfolioVm.emptyListEvent.l(Unit)
            }
        }
    }
}
