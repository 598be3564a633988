package portfolio.connection.oauth

import app.analytics.AnalyticsEvent
import androidx.lifecycle.N_2
import net.api.ApiClient
import app.portfolio.connection.PortfoliosResponseCallback
import app.portfolio.connection2.BaseConnectionViewModel
import app.holders.DispatcherProvider
import app.portfolio2.PortfolioCache
import repository.ConnectionRepository

class OauthConnectionViewModel(val portfolioRepository: PortfolioCache,
                               val dispatcher: DispatcherProvider,
                               val connectionTypes: ConnectionRepository) : BaseConnectionViewModel() {

    /**
     * Connection types found after the OAuth exchange, wrapped in AnalyticsEvent; connections
     * exposes the same instance.
     */
    val mutableConnections: N_2<AnalyticsEvent<List<String>?
            >> = N_2()
    val connections: N_2<AnalyticsEvent<List<String>?>> = mutableConnections

    /**
     * OAuth parameters set by the result handler before fetchConnections runs; empty until a code
     * and redirect URI have arrived.
     */
    var params: Map<String, String> = emptyMap()
        set(value) { field = value }

    /**
     * Marks the add as started, then asks the API to add the exchange portfolio using the current
     * params; a null or empty types list is passed through unchanged.
     */
    fun fetchConnections(availableTypes: List<String>?) {
        addedEvent.l(true)
        ApiClient.getInstance().addExchangePortfolio(connectionPortfolio
            .type, params, availableTypes, portfolioName, connected,
            PortfoliosResponseCallback(this, availableTypes, 1))
    }
}
