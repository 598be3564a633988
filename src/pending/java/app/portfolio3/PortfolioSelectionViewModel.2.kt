package app.portfolio3

import app.analytics.AnalyticsTracker
import app.callbacks2.CallbackDispatcher
import com.fenmetix.crypto.portfolio_v2.model.ConnectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import java.util.Locale
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionSource
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

// The rest of PortfolioSelectionViewModel: reloading by source. portfolioUpdater's
// CallbackDispatcher(false) { } does not match app.callbacks2.CallbackDispatcher; loadForSource
// calls loaders the view model does not have (loadPortfolioListInstantTsv, loadSharedPortfolios,
// loadPortfolioListCoroutine) and loadPortfolios reads PortfolioCache members that are private or
// missing (getPortfolioMap, rebuildPortfolioMap, toPortfolioModels) and progressLiveData;
// onPortfolioSelected calls AnalyticsTracker.logPortfolioSelectionEvent, which is missing. Their
// callers (the sort-order change, the pager) are not in the build. Move them back into
// PortfolioSelectionViewModel when they compile, then delete this file.
class PortfolioSelectionViewModel {

    val portfolioUpdater: CallbackDispatcher<Boolean> = CallbackDispatcher(false) {
        reloadSelections()
    }


    /**
     * Every selection type's map is rebuilt, not only the current one, so switching type
     * afterwards sees fresh data.
     */
    fun reloadSelections() {
        portfolioRepository.rebuildPortfolioMap(PortfolioSelectionType.MY_PORTFOLIOS)
        portfolioRepository.rebuildPortfolioMap(PortfolioSelectionType.WATCHLIST)
        portfolioRepository.rebuildPortfolioMap(PortfolioSelectionType.EXPLORER)
        portfolioRepository.rebuildPortfolioMap(PortfolioSelectionType.SHARED_PORTFOLIO)

        loadForSource()
        // Set after loadForSource, so it stays true even when the load has been launched as a
        // coroutine and has not yet finished.
        needsReload = true
        reloadLiveData.l(Unit)
    }

    /**
     * InstantTsv, Social, Activity and Other load in coroutines on the main dispatcher, so the
     * title below may be posted before their lists arrive. Portfolio and WalletSelection load
     * synchronously.
     */
    fun loadForSource() {
        when (portfolioSelectionSource) {
            PortfolioSelectionSource.InstantTsv -> {
                viewModelScope.launch(Dispatchers.Main + exceptionHandler) { loadPortfolioListInstantTsv() }
            }
            PortfolioSelectionSource.WalletSelection,
            PortfolioSelectionSource.Portfolio -> { loadPortfolios() }
            PortfolioSelectionSource.Social -> {
                viewModelScope.launch(Dispatchers.Main + exceptionHandler) { loadSharedPortfolios() }
            }
            PortfolioSelectionSource.Activity -> {
                viewModelScope.launch(Dispatchers.Main + exceptionHandler) { loadPortfolioListCoroutine() }
            }
            PortfolioSelectionSource.Other -> {
                viewModelScope.launch(Dispatchers.Main + exceptionHandler) { loadPortfolioListCoroutine() }
            }
        }

        val label = labelFormatter.getPortfolioSelectionLabel(selectionType)
        titleLiveData.l(label)
    }

    fun loadPortfolios() {
        val rawList = portfolioRepository.toPortfolioModels(
            portfolioRepository.getPortfolioMap(selectionType).values
        )

        val result = rawList.toMutableList()
        // Replaces portfolioList with a new list, so earlier references to the old list stop
        // seeing changes.
        portfolioList = result

        if (isSortable) {
            reorderPortfolios(result)
        }

        rebuildSelectionList(false)
        mutableSelections.setValue(selectionItems)
        progressLiveData.setValue(false)

        // Reapplies an active search after a reload so the shown list stays filtered.
        val query = searchQuery
        if (!query.isNullOrBlank()) {
            filterBySearch(query)
        }
    }

    fun onPortfolioSelected(portfolioSelectionModel: PortfolioSelectionModel) {
        val connectionModel: ConnectionModel? = portfolioSelectionModel.connectionModel
        val connectionId = connectionModel?.id
        val selectionTypeName = portfolioSelectionModel.selectionType.name.lowercase(Locale.ROOT)
        AnalyticsTracker.logPortfolioSelectionEvent(connectionId, "click", selectionTypeName, sourceScreen)
        portfolioClickLiveData.setValue(portfolioSelectionModel)
    }
}
