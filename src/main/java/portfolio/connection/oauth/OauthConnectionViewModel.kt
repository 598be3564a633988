/*
 * Holds the state for an OAuth portfolio connection on top of `BaseConnectionViewModel`. `params`
 * is filled in by the OAuth result handler. `fetchConnections` then sends it, together with the
 * portfolio type, name and `connectOnly` flag, to `ApiClient`.
 */
package portfolio.connection.oauth

import app.analytics.AnalyticsEvent
import androidx.lifecycle.MutableLiveData
import net.api.ApiClient
import app.portfolio.connection.PortfoliosResponseCallback
import app.portfolio.connection2.BaseConnectionViewModel
import app.holders.DispatcherProvider
import app.portfolio2.PortfolioCache
import repository.ConnectionRepository

class OauthConnectionViewModel(val portfolioRepository: PortfolioCache,
                               val dispatcher: DispatcherProvider,
                               val connectionTypes: ConnectionRepository) : BaseConnectionViewModel() {

    val mutableConnections: MutableLiveData<AnalyticsEvent> = MutableLiveData()
    /**
     * This is the same `MutableLiveData` instance as `mutableConnections`, so it is also writable.
     */
    val connections: MutableLiveData<AnalyticsEvent> = mutableConnections

    var params: Map<String, String> = emptyMap()
        set(value) { field = value }

    /**
     * `addedEvent` is set to true before the request is sent. The callback receives this view
     * model and the same `availableTypes`; null or empty lists are passed through unchanged.
     */
    fun fetchConnections(availableTypes: List<String>?) {
        addedEvent.value = true
        ApiClient.getInstance().addExchangePortfolio(connectionPortfolio
            .type, params, availableTypes, portfolioName, connectOnly,
            PortfoliosResponseCallback(this, availableTypes, 1))
    }
}
