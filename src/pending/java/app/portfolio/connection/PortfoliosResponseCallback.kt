package app.portfolio.connection

import app.analytics.AnalyticsEvent
import app.coins.sync.PortfolioCallbackBase
import portfolio.connection.oauth.OauthConnectionViewModel
import app.portfolio.connection2.BaseConnectionViewModel
import app.portfolio.model.PortfolioSelectionTypeLookup
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

/**
 * Handles the portfolio-add response; type 0 casts state to ConnectionViewModel and other types
 * cast it to OauthConnectionViewModel, so a mismatched type throws.
 */
class PortfoliosResponseCallback(
    private val state: BaseConnectionViewModel,
    private val portfolios: List<*>?,
    private val type: Int,
) : PortfolioCallbackBase(2) {

    override fun onPortfoliosResponse(response: String?, portfolios: List<PortfolioKt?>?) {
        when (type) {
            0 -> {
                // Only the first returned portfolio is stored; an empty or null list reports
                // nothing.
                val portfolio = portfolios?.firstOrNull() ?: return
                val selectionType = portfolio.selectionType
                // A missing selection type falls back to MY_PORTFOLIOS.
                val selection = if (selectionType != null) {
                    PortfolioSelectionTypeLookup.fromType(selectionType)
                } else {
                    PortfolioSelectionType.MY_PORTFOLIOS
                }
                (state as ConnectionViewModel).portfolioRepository.parseRemotePortfolio(
                    null, selection, response
                )
                // The added portfolio is published through errorEvent.
                state.errorEvent.value = portfolio
                BaseConnectionViewModel.reportAdded(state, this.portfolios)
            }

            else -> {
                val portfolio = portfolios?.firstOrNull() ?: return
                val selectionType = portfolio.selectionType
                val selection = if (selectionType != null) {
                    PortfolioSelectionTypeLookup.fromType(selectionType)
                } else {
                    PortfolioSelectionType.MY_PORTFOLIOS
                }
                (state as OauthConnectionViewModel).portfolioRepository.parseRemotePortfolio(
                    null, selection, response
                )
                state.errorEvent.value = portfolio
                BaseConnectionViewModel.reportAdded(state, this.portfolios)
            }
        }
    }

    override fun onError(error: String?) {
        when (type) {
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
}
