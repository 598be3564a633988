/*
 * Holds the list of connection portfolios for the picker screen and refills it from the portfolio
 * API. Searches and reloads share one job slot, so starting either cancels the one in flight and
 * only the latest result reaches portfolios. Both fetch on the IO dispatcher, map each result
 * through ModelMapper and publish on main. selectedType decides which filter parameter is sent,
 * and source goes into the search analytics event.
 */
package portfolio.connection.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.home.actions.PortfolioApi
import app.home.actions.getConnectionPortfolios
import app.mapping.ModelMapper
import app.portfolio2.PortfolioCache
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import connection.dto.ConnectionFilterType
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConnectionPortfoliosViewModel(
    val portfoliosRepository: PortfolioCache,
    private val dispatcher: DispatcherProvider,
    private val portfolioApi: PortfolioApi,
    private val portfolioMapper: ModelMapper
) : BaseViewModel() {

    /**
     * It is private, so only this class writes it, on the main dispatcher; observers read it
     * through portfolios.
     */
    private val mutablePortfolios = MutableLiveData<List<ConnectionPortfolio>>()
    val portfolios: LiveData<List<ConnectionPortfolio>> = mutablePortfolios

    var selectedType: String? = null
    var source: String? = null
    /**
     * It is set only after a search outlives its debounce delay, and the search callback checks it
     * before allowing a retry.
     */
    var lastSearchTerm: String? = null

    private var currentJob: Job? = null

    fun searchPortfolios(searchTerm: String?) {
        currentJob?.cancel()
        currentJob = viewModelScope.launch(dispatcher.main + exceptionHandler) {
            // Debounce typing before querying
            delay(500)
            // If "b" and then "bt" are typed within 500 ms, the first job is cancelled during its
            // delay, so only "bt" is stored, tracked and queried.
            lastSearchTerm = searchTerm
            AnalyticsTracker.dispatchEvent(
                "connect_connection_searched",
                true,
                true,
                false,
                AnalyticsParam("source", source),
                AnalyticsParam("search_term", searchTerm)
            )
            // Unlike reloadPortfolios, this path never toggles loading.
            mutablePortfolios.value = withContext(dispatcher.IO) {
                portfolioApi.getConnectionPortfolios(
                    type = if (isSpecificType()) null else selectedType,
                    coinSimpleName = if (isSpecificType()) selectedType else null,
                    searchTerm = searchTerm,
                    showAll = true
                ).map { c ->
                    ModelMapper.toConnectionPortfolio(c)
                }
            }
        }
    }

    fun reloadPortfolios() {
        // Cancels a pending search and becomes currentJob, so a later search cancels this reload.
        currentJob?.cancel()
        currentJob = viewModelScope.launch(dispatcher.main + exceptionHandler) {
            loading.value = true
            try {
                mutablePortfolios.value = withContext(dispatcher.IO) {
                    portfolioApi.getConnectionPortfolios(
                        type = if (isSpecificType()) null else selectedType,
                        coinSimpleName = if (isSpecificType()) selectedType else null,
                        showAll = true
                    ).map { c ->
                        ModelMapper.toConnectionPortfolio(c)
                    }
                }
            } finally {
                // Reset whether the request succeeds, throws or is cancelled.
                loading.value = false
            }
        }
    }

    /**
     * Chooses the filter. When selectedType matches neither the ALL type nor the SIGNATURE_REQUEST
     * type, it is sent as coinSimpleName with type null; otherwise it is sent as type.
     */
    private fun isSpecificType(): Boolean {
        return selectedType != ConnectionFilterType.ALL.type
                && selectedType != ConnectionFilterType.SIGNATURE_REQUEST.type
    }

    /**
     * Stops any pending search or reload before the base cleanup runs.
     */
    override fun onCleared() {
        currentJob?.cancel()
        super.onCleared()
    }
}
