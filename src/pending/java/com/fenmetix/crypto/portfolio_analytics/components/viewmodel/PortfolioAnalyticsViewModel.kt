package com.fenmetix.crypto.portfolio_analytics.components.viewmodel

import com.fenmetix.crypto.base.model.IModel
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsEmptyStateModel
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsSectionType
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.walletconnect.b06
import com.walletconnect.dtd
import com.walletconnect.dz3
import com.walletconnect.ey5
import com.walletconnect.ex9
import com.walletconnect.f44
import com.walletconnect.hx9
import com.walletconnect.km
import com.walletconnect.my5
import com.walletconnect.p79
import com.walletconnect.ri8
import com.walletconnect.v36
import com.walletconnect.w2
import com.walletconnect.w9a
import com.walletconnect.ym0
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PortfolioAnalyticsViewModel(
    private val repository: b06,
    private val currencySettings: ey5,
    private val dispatcher: my5
) : ym0() {

    private val analyticsListMutable = ri8<List<PortfolioAnalyticsModel<IModel>>>()
    val analyticsList: ri8<List<PortfolioAnalyticsModel<IModel>>> = analyticsListMutable

    private val selectedAnalyticsMutable = ri8<PortfolioAnalyticsModel<IModel>>()
    val selectedAnalytics: ri8<PortfolioAnalyticsModel<IModel>> = selectedAnalyticsMutable

    private val errorMutable = ri8<km>()
    val error: ri8<km> = errorMutable

    private val messageMutable = ri8<String>()
    val message: ri8<String> = messageMutable

    var portfolioId: String? = null
    var portfolioSelectionType = PortfolioSelectionType.MY_PORTFOLIOS
    var analyticsSectionType = AnalyticsSectionType.AssetAllocations
    var emptyState: AnalyticsEmptyStateModel? = null

    /**
     * A w9a goes to message; anything else goes to a, and a km also to error.
     */
    private val exceptionHandler = object : w2(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
            // Set false first so a failed request does not leave c at true.
            this@PortfolioAnalyticsViewModel.c.j(false)
            if (exception is w9a) {
                messageMutable.j(exception.message)
            } else {
                this@PortfolioAnalyticsViewModel.a.j(f44(exception.message))
                if (exception is km) {
                    errorMutable.m(exception)
                }
            }
        }
    }

    private var requestJob: Job? = null

    override fun b(throwable: Throwable) {
        if (throwable is km) {
            errorMutable.m(throwable)
        }
    }

    fun refreshData(showLoading: Boolean, forceRequest: Boolean) {
        // Cancels any pending request so its result cannot overwrite a newer one.
        requestJob?.cancel()
        // With emptyState.T set and dtd.K() false, an empty list is published and no request is
        // made.
        if (emptyState?.T == true && !dtd.K()) {
            analyticsListMutable.m(dz3.a)
            c.m(false)
        } else if (forceRequest) {
            requestAnalyticsData(showLoading)
        } else if (analyticsListMutable.d() == null) {
            requestAnalyticsData(showLoading)
        }
    }

    fun requestAnalyticsData(showLoading: Boolean) {
        requestJob = p79.N(this).launch(dispatcher.a() + exceptionHandler) {
            if (showLoading) c.m(true)

            val fiatModel = v36.n(currencySettings)
            // Throws inside the coroutine when no fiat name is available, so the repository is
            // never called.
            val fiatName = fiatModel?.a!!
            val analyticsList = withContext(dispatcher.b()) {
                // The time frame is always ex9.H_24.
                repository.c(
                    sectionName = analyticsSectionType.type,
                    portfolioId = portfolioId,
                    fiatName = fiatName,
                    timeFrame = ex9.H_24.range,
                    portfolioSelectionType = portfolioSelectionType
                )
            }

            // Only reached on success; failures reset c in exceptionHandler.
            c.m(false)

            analyticsListMutable.m(analyticsList)
        }
    }

    fun syncAnalytics(
        portfolioId: String? = null,
        networkId: String? = null,
        id: String
    ) {
        @Suppress("UNCHECKED_CAST")
        val block = hx9(this, portfolioId, networkId, id, null) as suspend CoroutineScope.() -> Unit
        p79.N(this).launch(e + dispatcher.a(), block = block)
    }

    override fun onCleared() {
        // Cancelled before repository.a() so the pending request does not outlive the view model.
        requestJob?.cancel()
        repository.a()
        super.onCleared()
    }
}
