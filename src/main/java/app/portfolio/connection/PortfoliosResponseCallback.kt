/*
 * Finishes adding exchange portfolios. On success it files the raw answer in the view model's
 * portfolio cache under the first portfolio's selection type, publishes that portfolio and reports
 * the addition with the accounts given at construction. On failure it sets addedEvent to false,
 * posts the error and reports it. type decides which class state is cast to, so a type that does
 * not match the real view model throws ClassCastException. ConnectionViewModel.loadPortfolios
 * builds it with type 0 after setting addedEvent to true.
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
import portfolio.connection.oauth.OauthConnectionViewModel

/**
 * Handles the portfolio-add response; type 0 casts state to ConnectionViewModel, any other type to
 * the OAuth page's OauthConnectionViewModel. The answer is an array of the added portfolios: the built
 * PortfolioCallbackBase parses that shape as its kind 7 and hands it, with the raw answer, to
 * onPortfolioUpdated (onPortfoliosResponse; its kind number 2 is the built base's
 * sources parser).
 */
class PortfoliosResponseCallback(
    private val state: BaseConnectionViewModel,
    private val portfolios: List<*>?,
    private val type: Int,
) : PortfolioCallbackBase(7) {

    override fun onPortfolioUpdated(response: String?, portfolios: List<PortfolioKt>) {
        when (type) {
            0 -> {
                // A null or empty list returns without any event, so the page gets neither a
                // success nor an error. Only the first portfolio is published: if three come back,
                // the other two are still in the raw answer but no event carries them.
                val portfolio = portfolios?.firstOrNull() ?: return
                val selectionType = portfolio.selectionType
                val selection = if (selectionType != null) {
                    PortfolioSelectionTypeLookup.fromType(selectionType)
                } else {
                    PortfolioSelectionType.MY_PORTFOLIOS
                }
                (state as ConnectionViewModel).portfolioRepository.parseRemotePortfolio(
                    null, selection, response!!
                )
                state.errorEvent.value = portfolio
                // this.portfolios is the accounts list from construction, not the parsed parameter
                // of the same name. For a connection without multiple accounts,
                // loadPortfoliosIfNeeded makes it an empty list.
                BaseConnectionViewModel.reportAdded(state, this.portfolios)
            }

            else -> {
                // Same steps as type 0; only the cast of state differs.
                val portfolio = portfolios?.firstOrNull() ?: return
                val selectionType = portfolio.selectionType
                val selection = if (selectionType != null) {
                    PortfolioSelectionTypeLookup.fromType(selectionType)
                } else {
                    PortfolioSelectionType.MY_PORTFOLIOS
                }
                (state as OauthConnectionViewModel).portfolioRepository.parseRemotePortfolio(
                    null, selection, response!!
                )
                state.errorEvent.value = portfolio
                BaseConnectionViewModel.reportAdded(state, this.portfolios)
            }
        }
    }

    override fun onError(error: String?) {
        when (type) {
            // Resets addedEvent, which loadPortfolios set to true before the request, and only
            // then posts and reports the error.
            0 -> {
                (state as ConnectionViewModel).addedEvent.value = false
                state.errorEventLiveData.value = AnalyticsEvent(error)
                BaseConnectionViewModel.reportError(state, error)
            }

            else -> {
                (state as OauthConnectionViewModel).addedEvent.value = false
                state.errorEventLiveData.value = AnalyticsEvent(error)
                BaseConnectionViewModel.reportError(state, error)
            }
        }
    }

    // Kind 7 of the base answers only through onPortfolioUpdated; its other callbacks never come here.
    override fun onTotalLoaded(total: Double) {}
    override fun onCountLoaded(count: Int) {}
    override fun onCoinLoaded(coin: Coin?) {}
    override fun onPortfolioLoaded(id: String?, portfolio: PortfolioKt?) {}
    override fun onPortfoliosLoaded(portfoliosResponse: String?, portfolios: ArrayList<PortfolioKt?>?, errors: ArrayList<ConnectionErrorDTO?>?) {}
    override fun onNewsLoaded(news: ArrayList<News?>) {}
    override fun onPortfoliosWithErrors(portfolios: ArrayList<PortfolioKt?>, portfoliosErrors: ArrayList<ConnectionErrorDTO?>) {}
    override fun onMapLoaded(map: HashMap<String?, Any?>) {}
    override fun onSourcesLoaded(sources: List<Source>) {}
    override fun onJsonLoaded(json: JSONObject?) {}
}
