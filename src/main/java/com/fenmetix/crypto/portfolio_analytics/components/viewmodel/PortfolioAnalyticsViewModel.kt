package com.fenmetix.crypto.portfolio_analytics.components.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics2.AnalyticsRepository
import app.converter.TypeConverter
import app.holders.BaseViewModel
import app.holders.CurrencySettings
import app.holders.DispatcherProvider
import app.portfolio.analytics.AnalyticsException
import app.portfolio.analytics.ChartRange
import com.fenmetix.crypto.base.model.IModel
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.util.UserPref
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsEmptyStateModel
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsSectionType
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.adapter.DefiUiMapper

// R8 names -> the real classes: ym0 BaseViewModel (its c = mutableLoading, a = errorMessage), ri8 MutableLiveData (j
// postValue, m setValue, d value), b06 AnalyticsRepository (c fetchAnalytics, a clear), ey5 CurrencySettings, my5
// DispatcherProvider (a main, b IO), p79.N viewModelScope, km AnalyticsException, dz3.a emptyList, ex9 ChartRange,
// v36.n the currency settings' currency, dtd.K() UserPref.isUnlimitedAccess. syncAnalytics (hx9) waits in
// PortfolioAnalyticsViewModel.2.kt.
class PortfolioAnalyticsViewModel(
    private val repository: AnalyticsRepository,
    private val currencySettings: CurrencySettings,
    private val dispatcher: DispatcherProvider
) : BaseViewModel() {

    /** The Hilt bases' view-model factory builds it from the Application (no generated graph here). */
    constructor(application: Application) : this(
        AnalyticsRepository(Gson(), DefiUiMapper(), TypeConverter(UserSettings.get())),
        UserSettings.get(),
        DispatcherProvider()
    )

    private val analyticsListMutable = MutableLiveData<List<PortfolioAnalyticsModel<IModel>>>()
    val analyticsList: MutableLiveData<List<PortfolioAnalyticsModel<IModel>>> = analyticsListMutable

    private val selectedAnalyticsMutable = MutableLiveData<PortfolioAnalyticsModel<IModel>>()
    val selectedAnalytics: MutableLiveData<PortfolioAnalyticsModel<IModel>> = selectedAnalyticsMutable

    private val errorMutable = MutableLiveData<AnalyticsException>()
    val error: MutableLiveData<AnalyticsException> = errorMutable

    private val messageMutable = MutableLiveData<String>()
    val message: MutableLiveData<String> = messageMutable

    var portfolioId: String? = null
    var portfolioSelectionType = PortfolioSelectionType.MY_PORTFOLIOS
    var analyticsSectionType = AnalyticsSectionType.AssetAllocations
    var emptyState: AnalyticsEmptyStateModel? = null

    /**
     * Anything goes to errorMessage, and an AnalyticsException also to error.
     */
    private val requestExceptionHandler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
        // Set false first so a failed request does not leave loading at true.
        mutableLoading.postValue(false)
        errorMessage.postValue(exception.message)
        if (exception is AnalyticsException) {
            errorMutable.postValue(exception)
        }
    }

    private var requestJob: Job? = null

    override fun onError(throwable: Throwable) {
        if (throwable is AnalyticsException) {
            errorMutable.postValue(throwable)
        }
    }

    fun refreshData(showLoading: Boolean, forceRequest: Boolean) {
        // Cancels any pending request so its result cannot overwrite a newer one.
        requestJob?.cancel()
        // (from its.2): a premium tab without unlimited access (R8's emptyState.T / dtd.K(): the
        // portfolio.analytics.PortfolioAnalyticsViewModel checks premiumTab / isUnlimitedAccess) publishes an empty
        // list and makes no request: the page shows its empty state with the free trial.
        if (emptyState?.premiumTab == true && !UserPref.isUnlimitedAccess()) {
            analyticsListMutable.value = emptyList()
            mutableLoading.value = false
        } else if (forceRequest) {
            requestAnalyticsData(showLoading)
        } else if (analyticsListMutable.value == null) {
            requestAnalyticsData(showLoading)
        }
    }

    fun requestAnalyticsData(showLoading: Boolean) {
        requestJob = viewModelScope.launch(dispatcher.main + requestExceptionHandler) {
            if (showLoading) mutableLoading.value = true

            // Throws inside the coroutine when no fiat name is available, so the repository is
            // never called.
            val fiatName = currencySettings.getCurrencyModel(null)?.symbol!!
            val analyticsList = withContext(dispatcher.IO) {
                // The time frame is always ChartRange.H_24.
                repository.fetchAnalytics(
                    sectionName = analyticsSectionType.type,
                    portfolioId = portfolioId,
                    fiatName = fiatName,
                    timeFrame = ChartRange.H_24.range,
                    portfolioSelectionType = portfolioSelectionType
                )
            }

            // Only reached on success; failures reset loading in the exception handler.
            mutableLoading.value = false

            analyticsListMutable.value = analyticsList
        }
    }

    /**
     * The section fetched over [timeFrame], its component [id] published to selectedAnalytics (the page hands it to
     * that component's card).
     */
    fun requestComponent(timeFrame: String, id: String) {
        viewModelScope.launch(dispatcher.main + requestExceptionHandler) {
            val analyticsList = fetchSection(timeFrame)
            analyticsList.firstOrNull { it.id == id }?.let { selectedAnalyticsMutable.value = it }
        }
    }

    /**
     * The section fetched over the picked [profitLossOption]; the carousel holding the card [assetFilter] is published
     * to selectedAnalytics with that card's new answer in its place (the other cards keep theirs).
     */
    fun refreshAnalytics(assetFilter: String, profitLossOption: String) {
        viewModelScope.launch(dispatcher.main + requestExceptionHandler) {
            val analyticsList = fetchSection(profitLossOption)
            fun PortfolioAnalyticsModel<*>.card() = data.firstOrNull { (it as? PortfolioAnalyticsModel<*>)?.id == assetFilter }
            val card = analyticsList.firstNotNullOfOrNull { it.card() } ?: return@launch
            val carousel = (selectedAnalyticsMutable.value?.takeIf { it.card() != null }
                ?: analyticsListMutable.value?.firstOrNull { it.card() != null }) ?: return@launch
            selectedAnalyticsMutable.value = carousel.copy(data = carousel.data.map { if (it === carousel.card()) card else it })
        }
    }

    /** The section fetched over [timeFrame] (requestComponent and refreshAnalytics). */
    private suspend fun fetchSection(timeFrame: String): List<PortfolioAnalyticsModel<IModel>> {
        val fiatName = currencySettings.getCurrencyModel(null)?.symbol!!
        return withContext(dispatcher.IO) {
            repository.fetchAnalytics(
                sectionName = analyticsSectionType.type,
                portfolioId = portfolioId,
                fiatName = fiatName,
                timeFrame = timeFrame,
                portfolioSelectionType = portfolioSelectionType
            )
        }
    }

    override fun onCleared() {
        // Cancelled before the repository is cleared so the pending request does not outlive the view model.
        requestJob?.cancel()
        repository.clear()
        super.onCleared()
    }
}
