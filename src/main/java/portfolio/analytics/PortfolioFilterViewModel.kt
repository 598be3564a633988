/*
 * Holds the state and LiveData streams of the analytics filter screen. Each stream is exposed
 * under a second name that refers to the same MutableLiveData object, so posting to either reaches
 * the same observers. Two ClickCallback instances built over this view model post into
 * filterResults (kind 0) and pageEvent (kind 1). The kind 1 callback also reads selectedSortType.
 * On any error, selectedFilters is re-posted through filterEvent.
 */
package portfolio.analytics

import androidx.lifecycle.MutableLiveData
import app.holders.BaseViewModel
import app.ui.callbacks2.LambdaDispatcher
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsFilterModel
import com.fenmetix.crypto.portfolio_v2.model.AssetsSortType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

class PortfolioFilterViewModel : BaseViewModel() {
    val filterEvent = MutableLiveData<Any?>()
    val filters: MutableLiveData<Any?> = this.filterEvent
    val sortEvent = MutableLiveData<Any?>()
    val sortEvents: MutableLiveData<Any?> = this.sortEvent
    val filterResults = MutableLiveData<Pair<String, String>>()
    val filterResultEvents: MutableLiveData<Pair<String, String>> = this.filterResults
    val pageEvent = MutableLiveData<Pair<String, AssetsSortType.ProfitLossSortType>>()
    val pageEvents: MutableLiveData<Pair<String, AssetsSortType.ProfitLossSortType>> = this.pageEvent
    val selectedFilters = mutableListOf<AnalyticsFilterModel>()
    /**
     * The kind 1 ClickCallback reads this when it logs a section opening, using its name in
     * lowercase.
     */
    var selectedSortType = PortfolioSelectionType.MY_PORTFOLIOS
    val filterMapper = LambdaDispatcher(this, 22)
    val filterHandler = ClickCallback(
        this,
        0
    )
    val sortHandler = ClickCallback(
        this,
        1
    )

    /**
     * Posts the selectedFilters list object itself, not a copy, so later changes to it show
     * through to observers.
     */
    override fun onError(throwable: Throwable) {
        filterEvent.postValue(selectedFilters)
    }
}
