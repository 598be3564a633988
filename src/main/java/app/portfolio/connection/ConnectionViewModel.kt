package app.portfolio.connection

import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsEvent
import app.holders.DispatcherProvider
import app.portfolio.connection2.BaseConnectionViewModel
import app.portfolio2.PortfolioCache
import net.api.ApiClient

/**
 * The API-sync page's model. The multiple-accounts fetch (net.api.ApiService, not in the tree) and
 * the QR connection's first-commit result handler wait in ConnectionViewModel.2.kt (src/pending).
 */
class ConnectionViewModel(
    val portfolioRepository: PortfolioCache,
    val dispatcher: DispatcherProvider,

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
        // A single-account connection skips selection and adds with an empty list.
        loadPortfolios(emptyList<Any?>())
    }

    /**
     * Connects the connection from a scanned QR (v4/portfolios/qr). Shows loading before the QR
     * request. The first commit hands hasError and key on to its result handler
     * (IncludedLayoutBinding, not in the tree; ConnectionViewModel.2.kt): here the answer goes to
     * PortfolioSelectionCallback, as the non-exchange QR's does.
     */
    fun submitQrConnection(key: String?, hasError: Boolean) {
        loadingEvent.value = true
        ApiClient.getInstance().postPortfolioQr(
            connectionPortfolio.id, key,
            PortfolioSelectionCallback(this)
        )
    }
}
