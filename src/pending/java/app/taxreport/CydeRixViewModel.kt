package app.taxreport

import androidx.lifecycle.M
import androidx.lifecycle.N_2
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.callbacks2.LiveDataCallbackAdapter
import app.coroutines.CoroutineDispatchers
import app.holders.BaseViewModel
import app.mapping.AppHelper
import app.mapping.CreateOrEditAlertModelMapper
import app.mapping.CurrencyIntentFactory
import app.mapping.DefiDtoMapper
import app.mapping.FilterPortfoliosUseCase
import app.model.DependencyType
import app.utils.CountFormatter
import kotlinx.coroutines.launch
import report.tax.model.CheckState
import report.tax.model.ReportTaxPortfolioModel
import report.tax.model.CydeRixPortfolioIdsRequestDTO

class CydeRixViewModel(
    private val repository: CreateOrEditAlertModelMapper,
    private val fetchUseCase: AppHelper,
    private val filterUseCase: FilterPortfoliosUseCase,
    private val settings: DefiDtoMapper,
    private val dispatchers: CoroutineDispatchers,
    private val exportUseCase: CurrencyIntentFactory,
) : BaseViewModel() {

    /**
     * An empty list leaves the mediator false, since no portfolio is checked.
     */
    val portfoliosLiveData: N_2<List<ReportTaxPortfolioModel>> = N_2()
    val checkStateLiveData: N_2<CheckState> = N_2(CheckState.CHECKED)
    val reportResultLiveData: N_2<Any?> = N_2()
    val canSubmitLiveData: N_2<Boolean> = N_2(false)
    /**
     * Both registrations below feed this one value, so it updates whichever source changes first.
     */
    val mediator: M<Boolean> = M<Boolean>(0)

    init {
        mediator.m(
            portfoliosLiveData,
            LiveDataCallbackAdapter(CheckedStateObserver(mediator, this, 0), 29)
        )
        mediator.m(
            canSubmitLiveData,
            LiveDataCallbackAdapter(CheckedStateObserver(mediator, this, 1), 29)
        )
        viewModelScope.launch {
            loadingLiveData.l(true)
            try {
                // The check state starts as CHECKED, so the fallback applies only if it is cleared
                // to null.
                val checkState = checkStateLiveData.d() ?: CheckState.UNCHECKED
                portfoliosLiveData.l(repository.loadPortfolios(checkState))
            } catch (e: Exception) {
                errorLiveData.l(AnalyticsEvent(e.localizedMessage))
            }
            // Runs after both success and a caught failure, so loading never stays on after an
            // exception.
            loadingLiveData.l(false)
        }
    }

    fun submitReport() {
        viewModelScope.launch {
            loadingLiveData.l(true)

            val list = portfoliosLiveData.d() ?: emptyList<ReportTaxPortfolioModel>()


            // Sends only checked portfolios that are either dependent or independent; any other
            // dependency type is dropped even when checked.
            val portfolios = list.filter { portfolio: ReportTaxPortfolioModel ->
                portfolio.state == CheckState.CHECKED
                        && (CountFormatter.isDependent(portfolio) || portfolio.dependencyType == DependencyType.INDEPENDENT)
            }

            val section = CydeRixPortfolioIdsRequestDTO(
                portfolios.map { portfolio: ReportTaxPortfolioModel -> portfolio.portfolioId }
            )

            val numberOfPortfolios = portfolios.size
            // Portfolios with no USD balance are skipped, so balances of 10.5, null and 4.5 add up
            // to 15.0.
            val totalUsd = portfolios
                .filter { it.balanceUSD != null }
                .sumOf { it.balanceUSD!! }

            // The event fires before the request, so it counts attempts whether or not the submit
            // succeeds.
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
                reportResultLiveData.l(repository.submitReport(section))
            } catch (e: Exception) {
                errorLiveData.l(AnalyticsEvent(e.localizedMessage))
            }

            loadingLiveData.l(false)
        }
    }
}
