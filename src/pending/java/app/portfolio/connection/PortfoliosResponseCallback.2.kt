// The rest of PortfoliosResponseCallback: its base, app.coins.sync.PortfolioCallbackBase(2) (src/pending;
// its kinds' parsers and abstract callbacks do not match this callback's onPortfoliosResponse), and the
// OAuth page's branches (type != 0: portfolio.connection.oauth.OauthConnectionViewModel, src/pending).
// Goes back into PortfoliosResponseCallback when they compile (its written onResponse then goes), then
// delete this file.
package app.portfolio.connection

import app.coins.sync.PortfolioCallbackBase
import portfolio.connection.oauth.OauthConnectionViewModel

class PortfoliosResponseCallback(
    private val state: BaseConnectionViewModel,
    private val portfolios: List<*>?,
    private val type: Int,
) : PortfolioCallbackBase(2) {

    override fun onPortfoliosResponse(response: String?, portfolios: List<PortfolioKt?>?) {
        when (type) {
            // 0 -> { ... }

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
            // 0 -> { ... }

            else -> {
                (state as OauthConnectionViewModel).addedEvent.value = false
                state.errorEventLiveData.value = AnalyticsEvent(error)
                BaseConnectionViewModel.reportError(state, error)
            }
        }
    }
}
