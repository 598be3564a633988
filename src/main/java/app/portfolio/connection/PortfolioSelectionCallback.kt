package app.portfolio.connection

import app.analytics.AnalyticsEvent
import app.portfolio.connection2.BaseConnectionViewModel
import app.portfolio.model.PortfolioSelectionTypeLookup
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import net.api.ResponseCallback

/**
 * Handles the single-portfolio response of a QR connection. Its first-commit base,
 * app.coins.sync.PortfolioCallbackBase(1), has in the build no single-portfolio callback of this
 * shape (as for PortfoliosResponseCallback): [onResponse] reads the portfolio from the answer.
 */
class PortfolioSelectionCallback(
    private val state: ConnectionViewModel,
) : ResponseCallback() {

    override fun onResponse(response: String) {
        onPortfolioResponse(response, PortfolioKt.fromJsonString(response))
    }

    fun onPortfolioResponse(response: String?, portfolio: PortfolioKt?) {
        // A null portfolio is ignored, so nothing is reported and addedEvent is left unchanged.
        if (portfolio == null) return

        val selectionType = portfolio.selectionType
        val selection = if (selectionType != null) {
            PortfolioSelectionTypeLookup.fromType(selectionType)
        } else {
            PortfolioSelectionType.MY_PORTFOLIOS
        }
        state.portfolioRepository.parseRemotePortfolio(
            null, selection, response!!
        )
        state.errorEvent.value = portfolio
        // A QR connection reports no selected sub-accounts, so it passes an empty list.
        BaseConnectionViewModel.reportAdded(state, emptyList<Any?>())
    }

    override fun onError(error: String?) {
        // Clears the in-progress flag, then publishes and reports the error.
        state.addedEvent.value = false
        state.errorEventLiveData.value = AnalyticsEvent(error)
        BaseConnectionViewModel.reportError(state, error)
    }
}
