/*
 * Loads the portfolio list on an IO thread and applies the view model's ordering when sorting is
 * allowed. It then rebuilds and publishes the selection items and clears the loading flag. With
 * reloadNeeded, it also marks the view model for reload and signals when the fetched list is
 * empty.
 */
package app.portfolio3

import app.format.PortfolioHelpers.fetchPortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReloadPortfolios(
    private val portfolioVm: PortfolioSelectionViewModel,
    private val reloadNeeded: Boolean,
    private val includeAll: Boolean,
) {

    suspend operator fun invoke() {
        val portfolioList = withContext(Dispatchers.IO) {
            portfolioVm.portfolioRepository.fetchPortfolioModel(
                includeAll,
                portfolioVm.selectionType
            ) as List<PortfolioModel>
        }
        portfolioVm.portfolioList = portfolioList.toMutableList()
        // Reordering runs before rebuildSelectionList, so the rebuilt items follow the sorted
        // order.
        if (portfolioVm.isSortable) {
            portfolioVm.reorderPortfolios(portfolioVm.portfolioList)
        }
        portfolioVm.rebuildSelectionList(false)
        portfolioVm.mutableSelections.postValue(portfolioVm.selectionItems)
        portfolioVm.loadingLiveData.postValue(false)
        if (reloadNeeded) {
            portfolioVm.needsReload = true
            if (portfolioList.isEmpty()) {
                portfolioVm.emptyListEvent.postValue(Unit)
            }
        }
    }
}
