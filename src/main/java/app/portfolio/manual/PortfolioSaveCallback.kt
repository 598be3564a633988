/*
 * Receives the outcome of saving a manually entered portfolio and reports it to the view model. On
 * success it logs an analytics event and hands the raw portfolios JSON to the cache for parsing.
 * It then stops loading and posts the result event. On error it stops loading and shows the error.
 * The constructor passes 1 to the base class, and only the success and error callbacks act.
 */
package app.portfolio.manual

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.coins.sync.PortfolioCallbackBase
import app.model.ConnectionErrorDTO
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.News
import com.fenmetix.crypto.models.Source
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import errors.ErrorNotifier
import org.json.JSONObject

class PortfolioSaveCallback(
    private val viewModel: ManualPortfolioViewModel,
    private val source: String
) : PortfolioCallbackBase(1) {
    override fun onPortfolioLoaded(portfoliosJsonString: String?, portfolio: PortfolioKt?) {
        with(viewModel) {
            portfolio?.apply {
                // total_cost is sent only when totalCost is above zero; a null cost counts as 0.0,
                // so a null parameter is passed instead.
                AnalyticsTracker.dispatchEvent(
                    "add_manually_added",
                    true, true, true,
                    AnalyticsParam("name", name),
                    AnalyticsParam("source", this@PortfolioSaveCallback.source),
                    if ((totalCost ?: 0.0) > 0.0) AnalyticsParam("total_cost", totalCost) else null
                )
                identifier
                // A null selectionType falls back to MY_PORTFOLIOS. A null JSON string makes the
                // !! throw NullPointerException before loading is cleared.
                portfolioRepository.parseRemotePortfolio(
                    null,
                    selectionType?.let {
                        PortfolioSelectionType.fromType(it)
                    } ?: PortfolioSelectionType.MY_PORTFOLIOS,
                    portfoliosJsonString!!
                )
            }
            // Loading stops and the event is posted even when portfolio is null, and the event
            // then wraps null. postValue lets this run off the main thread.
            mutableLoading.postValue(false)
            resultLiveData.postValue(AnalyticsEvent(portfolio))
        }
    }

    override fun onError(error: String?) {
        with(viewModel) {
            // Loading is cleared first so the spinner does not stay up behind the error display.
            mutableLoading.postValue(false)
            ErrorNotifier.showError(error, errorMessage)
        }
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
