// The rest of ConnectionViewModel: its ApiService (net.api.ApiService, not in the tree) with the
// multiple-accounts branch of loadPortfoliosIfNeeded, and the QR connection's result handler
// (IncludedLayoutBinding(hasError, this, key), not in the tree; submitQrConnection stands in
// ConnectionViewModel, handing the answer to PortfolioSelectionCallback). Goes back into
// ConnectionViewModel when they compile, then delete this file.
package app.portfolio.connection

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.api.ApiService

class ConnectionViewModel(
    val portfolioRepository: PortfolioCache,
    val dispatcher: DispatcherProvider,
    val apiService: ApiService,

) : BaseConnectionViewModel() {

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
        // (the rest stands in ConnectionViewModel) hasError and key are passed on to the result
        // handler.
        ApiClient.getInstance().postPortfolioQr(
            connectionPortfolio.id, key,
            IncludedLayoutBinding(hasError, this, key)
        )
    }
}
