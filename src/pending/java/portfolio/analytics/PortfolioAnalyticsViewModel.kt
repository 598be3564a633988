/*
 * Drives the analytics screen through four event streams, each exposed under a second name that
 * refers to the same object. refreshAnalytics cancels any running refreshJob. It then either
 * passes an empty list to premiumEvent for a locked premium tab, or calls fetchAnalytics when
 * reload is set or when premiumEvent.d() returns null. fetchAnalytics stores its launched job in
 * refreshJob, so the next refresh or onCleared can cancel it. Of all errors reaching onError, only
 * AnalyticsException is forwarded to errorEvent.
 */
package portfolio.analytics

import androidx.lifecycle.N_2
import androidx.lifecycle.viewModelScope
import app.analytics2.AnalyticsRepository
import app.holders.BaseViewModel
import app.holders.CurrencySettings
import app.holders.DispatcherProvider
import app.portfolio.analytics.AnalyticsException
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsEmptyStateModel
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsSectionType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PortfolioAnalyticsViewModel(
    val repository: AnalyticsRepository,
    val currencySettings: CurrencySettings,
    val dispatcher: DispatcherProvider
) : BaseViewModel() {
    val premiumEvent = N_2<Any?>()
    val premiumEvents: N_2<Any?> = this.premiumEvent
    val dataEvent = N_2<Any?>()
    val dataEvents: N_2<Any?> = this.dataEvent
    val errorEvent = N_2<Any?>()
    val errorEvents: N_2<Any?> = this.errorEvent
    val sectionEvent = N_2<Any?>()
    val sectionEvents: N_2<Any?> = this.sectionEvent
    var selectedFilterKey: String? = null
    var selectedSectionKey: String? = null
    var selectedPortfolioType = PortfolioSelectionType.MY_PORTFOLIOS
    var selectedSectionType = AnalyticsSectionType.AssetAllocations
    var refreshJob: Job? = null
    var emptyState: AnalyticsEmptyStateModel? = null
    /**
     * Used by fetchAnalytics, while launchAnalyticsLoading combines the inherited exceptionHandler
     * instead.
     */
    val exceptionHandler2 = ViewModelExceptionHandler(
        CoroutineExceptionHandler.Key,
        this
    )

    fun loadSection(
        filterKey: String? = null,
        sectionKey: String? = null,
        id: String
    ) {

        launchAnalyticsLoading(filterKey, sectionKey, id)
    }

    private fun launchAnalyticsLoading(
        filterKey: String?,
        sectionKey: String?,
        id: String
    ) {
        viewModelScope.launch(exceptionHandler + Dispatchers.Main) {

        }
    }

    override fun onError(throwable: Throwable) {
        // Any other throwable is dropped here without reaching any stream.
        if (throwable is AnalyticsException) {
            errorEvent.l(throwable)
        }
    }

    fun refreshAnalytics(forceRefresh: Boolean, reload: Boolean) {
        // Cancelling before any branch means the premium early return also stops a fetch already
        // in flight.
        refreshJob?.cancel()

        // A premium tab without unlimited access shows an empty list instead of loading
        if (emptyState?.premiumTab == true && emptyState?.isUnlimitedAccess != true) {
            premiumEvent.l(emptyList<Any?>())
            loadingMutable.l(false)
            return
        }

        if (reload) {
            fetchAnalytics(forceRefresh)
            return
        }

        // Without reload, a fetch starts only when premiumEvent.d() returns null; otherwise the
        // old job is cancelled and no new one is launched.
        val existing = premiumEvent.d()
        if (existing == null) {
            fetchAnalytics(forceRefresh)
        }
    }

    fun fetchAnalytics(forceRefresh: Boolean) {
        refreshJob = viewModelScope
            .launch(
                Dispatchers.Main + exceptionHandler2
            ) {
            }
    }

    override fun onCleared() {
        // Cancels the outstanding refresh and empties repository.cache before the base class
        // cleanup runs.
        refreshJob?.cancel()
        repository.cache.clear()
        super.onCleared()
    }
}
