package app.portfolio.connection

import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsEvent
import app.holders.DispatcherProvider
import app.portfolio.connection2.BaseConnectionViewModel
import app.portfolio2.PortfolioCache
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.api.ApiClient
import net.api.ApiService

/**
 * The API-sync page's model: connects the exchange with the keys typed or scanned; a connection with
 * several accounts first fetches the accounts the keys reach, for the multiple-accounts sheet.
 */
class ConnectionViewModel(
    val portfolioRepository: PortfolioCache,
    val dispatcher: DispatcherProvider,
    val apiService: ApiService,

) : BaseConnectionViewModel() {

    /**
     * Index of the input field that ConnectionCallback writes into next.
     */
    var fieldIndex: Int = 0
    /**
     * Changed by ConnectionStateCallback type 2, which compares it with the number of connection
     * fields to decide whether submission is enabled.
     */
    var filledFieldCount: Int = 0
    var extraParams: Map<String, String> = emptyMap()
    val portfoliosLiveData: MutableLiveData<AnalyticsEvent> = MutableLiveData()
    val submitEnabledLiveData: MutableLiveData<Boolean?> = MutableLiveData(false)
    val errorLiveData2: MutableLiveData<AnalyticsEvent?> = MutableLiveData()
    val loadingLiveData: MutableLiveData<Any?> = MutableLiveData()
    val resultLiveData: MutableLiveData<Boolean?> = MutableLiveData()
    /** A connection's answer to show as it is (a non-exchange QR's "text": app.coins.sync.textUpdater). */
    val message: MutableLiveData<String?> = MutableLiveData()

    fun loadPortfolios(portfolios: List<*>) {
        // Marks the add as in progress; the response callback sets it back to false on error.
        addedEvent.value = true
        ApiClient.getInstance().addExchangePortfolio(
            connectionPortfolio.type,
            extraParams,
            portfolios,
            portfolioName,
            connectOnly,
            PortfoliosResponseCallback(this, portfolios, 0)
        )
    }

    fun loadPortfoliosIfNeeded() {
        if (connectionPortfolio.multipleAccounts) {
            // Runs on Main so the LiveData values can be set directly, while the fetch runs on IO.
            viewModelScope.launch(exceptionHandler + Dispatchers.Main) {
                loadingEvent.value = true
                val types = withContext(Dispatchers.IO) {
                    apiService.fetchConnectionTypes(
                        connectionPortfolio.type,
                        extraParams
                    )
                }
                // The fetched accounts go to the screen for selection.
                loadingEvent.value = false
                portfoliosLiveData.value = AnalyticsEvent(types)
            }
        } else {
            // A single-account connection skips selection and adds with an empty list.
            loadPortfolios(emptyList<Any?>())
        }
    }

    /** A failed accounts fetch: the loading ends and the page shows the error (ConnectionStateCallback 5). */
    override fun onError(throwable: Throwable) {
        loadingEvent.postValue(false)
        errorEventLiveData.postValue(AnalyticsEvent(throwable.message))
    }

    /**
     * Connects the connection from a scanned QR (v4/portfolios/qr). Shows loading before the QR
     * request; hasError and key are passed on to the result handler.
     */
    fun submitQrConnection(key: String?, hasError: Boolean) {
        loadingEvent.value = true
        ApiClient.getInstance().postPortfolioQr(
            connectionPortfolio.id, key,
            IncludedLayoutBinding(hasError, this, key)
        )
    }
}
