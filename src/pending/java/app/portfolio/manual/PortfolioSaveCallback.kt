package app.portfolio.manual

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.coins.sync.PortfolioCallbackBase
import app.errors.ErrorNotifier
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

class PortfolioSaveCallback(
    private val viewModel: ManualPortfolioViewModel,
    private val source: String
) : PortfolioCallbackBase(1) {
    /**
     * A null portfolio skips tracking and parsing, yet loading still stops and the result is still
     * posted with null.
     */
    override fun onSuccess(portfoliosJsonString: String, portfolio: PortfolioKt?) {
        with(viewModel) {
            portfolio?.apply {
                AnalyticsTracker.dispatchEvent(
                    "add_manually_added",
                    true, true, true,
                    AnalyticsParam("name", name),
                    AnalyticsParam("source", this@PortfolioSaveCallback.source),
                    if ((totalCost ?: 0.0) > 0.0) AnalyticsParam("total_cost", totalCost) else null
                )
                identifier
                portfolioRepository.parseRemotePortfolio(
                    null,
                    selectionType?.let {
                        PortfolioSelectionType.byId(it)
                    } ?: PortfolioSelectionType.MY_PORTFOLIOS,
                    portfoliosJsonString
                )
            }
            // Loading is cleared before the result is posted, so observers reacting to the result
            // see loading already off.
            _isLoading.l(false)
            resultLiveData.l(AnalyticsEvent(portfolio))
        }
    }

    override fun onError(error: String?) {
        with(viewModel) {
            _isLoading.l(false)
            ErrorNotifier.showError(error, context)
        }
    }
}
