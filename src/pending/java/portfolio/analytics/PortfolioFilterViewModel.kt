package portfolio.analytics

import androidx.lifecycle.M
import androidx.lifecycle.N_2
import app.holders.BaseViewModel
import app.ui.callbacks2.LambdaDispatcher
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsFilterModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

class PortfolioFilterViewModel : BaseViewModel() {
    val filterEvent = N_2<Any?>()
    val filters: N_2<Any?> = this.filterEvent
    val sortEvent = M(1)
    val sortEvents: M = this.sortEvent
    val filterResults = M(1)
    val filterResultEvents: M = this.filterResults
    val pageEvent = M(1)
    val pageEvents: M = this.pageEvent
    val selectedFilters = mutableListOf<AnalyticsFilterModel>()
    var selectedSortType = PortfolioSelectionType.MY_PORTFOLIOS
    /**
     * Handler for filter choices; the second argument selects which branch of ClickCallback runs.
     */
    val filterMapper = LambdaDispatcher(this, 22)
    val filterHandler = ClickCallback(
        this,
        0
    )
    /**
     * Any kind other than 0 takes the section-opening branch.
     */
    val sortHandler = ClickCallback(
        this,
        1
    )

    /**
     * On any error, the current selectedFilters are passed to filterEvent again.
     */
    override fun onError(throwable: Throwable) {
        filterEvent.i(selectedFilters)
    }
}
