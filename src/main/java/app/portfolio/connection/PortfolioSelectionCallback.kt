/*
 * Finishes a QR connection when the added portfolio arrives. onPortfolioLoaded files the raw
 * answer in the view model's portfolio cache under the portfolio's selection type, then publishes
 * the portfolio and reports the addition. onError sets addedEvent to false, posts the error and
 * reports it. Only these two overrides do anything.
 */
package app.portfolio.connection

import app.analytics.AnalyticsEvent
import app.coins.sync.PortfolioCallbackBase
import app.model.ConnectionErrorDTO
import app.portfolio.connection2.BaseConnectionViewModel
import app.portfolio.model.PortfolioSelectionTypeLookup
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.News
import com.fenmetix.crypto.models.Source
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import org.json.JSONObject

/**
 * Handles the single-portfolio response of a QR connection. Its base's kind 1 reads the portfolio from the
 * answer and hands it, with the raw answer, to onPortfolioLoaded (onPortfolioResponse).
 */
class PortfolioSelectionCallback(
    private val state: ConnectionViewModel,
) : PortfolioCallbackBase(1) {

    override fun onPortfolioLoaded(response: String?, portfolio: PortfolioKt?) {
        // A null portfolio returns before any event is set, so the page gets neither a success nor
        // an error.
        if (portfolio == null) return

        val selectionType = portfolio.selectionType
        // A portfolio without a selectionType is filed under MY_PORTFOLIOS; any other value is
        // mapped through the lookup.
        val selection = if (selectionType != null) {
            PortfolioSelectionTypeLookup.fromType(selectionType)
        } else {
            PortfolioSelectionType.MY_PORTFOLIOS
        }
        // response is asserted non-null, so a parsed portfolio with a null raw answer throws
        // NullPointerException here, before the portfolio is published.
        state.portfolioRepository.parseRemotePortfolio(
            null, selection, response!!
        )
        state.errorEvent.value = portfolio
        // Reports an empty accounts list, whereas PortfoliosResponseCallback reports the accounts
        // it was built with.
        BaseConnectionViewModel.reportAdded(state, emptyList<Any?>())
    }

    override fun onError(error: String?) {
        state.addedEvent.value = false
        state.errorEventLiveData.value = AnalyticsEvent(error)
        BaseConnectionViewModel.reportError(state, error)
    }

    // Kind 1 of the base answers only through onPortfolioLoaded; its other callbacks never come here.
    override fun onTotalLoaded(total: Double) {}
    override fun onCountLoaded(count: Int) {}
    override fun onCoinLoaded(coin: Coin?) {}
    override fun onPortfoliosLoaded(portfoliosResponse: String?, portfolios: ArrayList<PortfolioKt?>?, errors: ArrayList<ConnectionErrorDTO?>?) {}
    override fun onPortfolioUpdated(id: String?, portfolios: List<PortfolioKt>) {}
    override fun onNewsLoaded(news: ArrayList<News?>) {}
    override fun onPortfoliosWithErrors(portfolios: ArrayList<PortfolioKt?>, portfoliosErrors: ArrayList<ConnectionErrorDTO?>) {}
    override fun onMapLoaded(map: HashMap<String?, Any?>) {}
    override fun onSourcesLoaded(sources: List<Source>) {}
    override fun onJsonLoaded(json: JSONObject?) {}
}
