/*
 * Holds the portfolio list, the select-all state, the submit result and a derived flag that is
 * true when submitting is allowed and something is checked. On creation it registers both sources
 * with the mediator and loads portfolios in the background using the current check state.
 * submitReport keeps the checked child or independent portfolios, logs an analytics event with
 * their count and USD sum, then submits their IDs. Both paths raise the loading flag around their
 * work and post a caught error as an AnalyticsEvent on the shared state.
 */
package app.taxreport

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.callbacks2.LiveDataCallbackAdapter
import app.holders.BaseViewModel
import app.mapping.CreateOrEditAlertModelMapper
import tf.DependencyType
import kotlinx.coroutines.launch
import report.tax.model.CheckState
import report.tax.model.ReportTaxPortfolioModel
import report.tax.model.CydeRixPortfolioIdsRequestDTO

class CydeRixViewModel(
    // The other constructor parameters the callers pass (use cases, settings, dispatchers, exporter)
    // are never read here; only the repository stays.
    private val repository: CreateOrEditAlertModelMapper = CreateOrEditAlertModelMapper(),
) : BaseViewModel() {

    val portfoliosLiveData: MutableLiveData<List<ReportTaxPortfolioModel>> = MutableLiveData()
    val checkStateLiveData: MutableLiveData<CheckState> = MutableLiveData(CheckState.CHECKED)
    val reportResultLiveData: MutableLiveData<Any?> = MutableLiveData()
    val canSubmitLiveData: MutableLiveData<Boolean> = MutableLiveData(false)

    /** The select-all box's state, as the sheet's click and action handlers name it. */
    val checkboxStateLiveData: MutableLiveData<CheckState> get() = checkStateLiveData

    /** Turns a box's state into the next one on a tap. */
    val checkStateMapper = CheckStateMapper
    /**
     * Emits true only when some portfolio is checked and canSubmitLiveData is true; it is fed by
     * the two sources added in init.
     */
    val mediator: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>()

    init {
        mediator.addSource(
            portfoliosLiveData,
            LiveDataCallbackAdapter<Any?>(CheckedStateObserver(mediator, this, 0))
        )
        mediator.addSource(
            canSubmitLiveData,
            LiveDataCallbackAdapter<Any?>(CheckedStateObserver(mediator, this, 1))
        )
        viewModelScope.launch {
            mutableLoading.postValue(true)
            try {
                // This reads CHECKED from the field initializer unless the value has been set to
                // null since construction; only then is UNCHECKED used.
                val checkState = checkStateLiveData.value ?: CheckState.UNCHECKED
                portfoliosLiveData.postValue(repository.loadPortfolios(checkState))
            } catch (e: Exception) {
                mutableState.postValue(AnalyticsEvent(e.localizedMessage))
            }
            // This runs after success or a caught exception, so loading is cleared either way.
            mutableLoading.postValue(false)
        }
    }

    fun submitReport() {
        viewModelScope.launch {
            mutableLoading.postValue(true)

            // It reads the current value, so while the initial load is still pending it gets an
            // empty list and submits no IDs.
            val list = portfoliosLiveData.value ?: emptyList<ReportTaxPortfolioModel>()


            val portfolios = list.filter { portfolio: ReportTaxPortfolioModel ->
                portfolio.state == CheckState.CHECKED
                        && (portfolio.dependencyType == DependencyType.CHILD || portfolio.dependencyType == DependencyType.INDEPENDENT)
            }

            val section = CydeRixPortfolioIdsRequestDTO(
                ArrayList(portfolios.map { portfolio: ReportTaxPortfolioModel -> portfolio.portfolioId })
            )

            val numberOfPortfolios = portfolios.size
            // Null balances are skipped; for example, balances 10, null and 5 give 15.
            val totalUsd = portfolios
                .filter { it.balanceUSD != null }
                .sumOf { it.balanceUSD!! }

            AnalyticsTracker.dispatchEvent(
                "go_to_coinledger_clicked",
                false,
                true,
                false,
                AnalyticsParam("source", "tax_reporting"),
                AnalyticsParam("number_of_portfolios", numberOfPortfolios),
                AnalyticsParam("total_usd_value", totalUsd)
            )

            try {
                // The result is posted only on success; a failure leaves the previous result in
                // place.
                reportResultLiveData.postValue(repository.submitReport(section))
            } catch (e: Exception) {
                mutableState.postValue(AnalyticsEvent(e.localizedMessage))
            }

            mutableLoading.postValue(false)
        }
    }
}
