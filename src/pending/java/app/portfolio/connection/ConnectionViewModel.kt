package app.portfolio.connection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.holders.DispatcherProvider
import app.portfolio.connection2.BaseConnectionViewModel
import app.portfolio2.PortfolioCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.api.ApiClient
import net.api.ApiService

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
    val portfoliosLiveData: MutableLiveData<AnalyticsEvent<List<Any?>>> = MutableLiveData()
    val submitEnabledLiveData: MutableLiveData<Boolean?> = MutableLiveData(false)
    val errorLiveData2: MutableLiveData<AnalyticsEvent<String?>?> = MutableLiveData()
    val loadingLiveData: MutableLiveData<Any?> = MutableLiveData()
    val resultLiveData: MutableLiveData<Boolean?> = MutableLiveData()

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
            viewModelScope.launch(baseContext + Dispatchers.Main) {
                loadingEvent.value = true
                val types = withContext(Dispatchers.IO) {
                    apiService.fetchConnectionTypes(
                        connectionPortfolio.type,
                        extraParams
                    )
                }
                // Not reached if the fetch throws, so loading would stay set; the fetched types go
                // to the screen for selection.
                loadingEvent.value = false
                portfoliosLiveData.value = AnalyticsEvent<List<Any?>>(types)
            }
        } else {
            // A single-account connection skips selection and adds with an empty list.
            loadPortfolios(emptyList<Any?>())
        }
    }

    fun submitQrConnection(key: String?, hasError: Boolean) {
        // Shows loading before the QR request; hasError and key are passed on to the result
        // handler.
        loadingEvent.value = true
        ApiClient.getInstance().postPortfolioQr(
            connectionPortfolio.id, key,
            IncludedLayoutBinding(hasError, this, key)
        )
    }
}
