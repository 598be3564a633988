package app.portfolio.connection

import app.analytics.AnalyticsEvent
import app.portfolio.connection2.BaseConnectionViewModel
import app.portfolio.model.PortfolioSelectionTypeLookup
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import net.api.ResponseCallback
import org.json.JSONArray
import org.json.JSONException
import portfolio.connection.oauth.OauthConnectionViewModel

/**
 * Handles the portfolio-add response; type 0 casts state to ConnectionViewModel, any other type to
 * the OAuth page's OauthConnectionViewModel. The first commit's base (app.coins.sync.PortfolioCallbackBase kind 2, whose parsing does
 * not match this callback's) wait in PortfoliosResponseCallback.2.kt (src/pending); until then
 * [onResponse] reads the added portfolios from the answer's array.
 */
class PortfoliosResponseCallback(
    private val state: BaseConnectionViewModel,
    private val portfolios: List<*>?,
    private val type: Int,
) : ResponseCallback() {

    override fun onResponse(response: String) {
        val added = ArrayList<PortfolioKt?>()
        try {
            val array = JSONArray(response)
            for (i in 0 until array.length()) {
                added.add(PortfolioKt.fromJsonString(array.getJSONObject(i).toString()))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        onPortfoliosResponse(response, added)
    }

    fun onPortfoliosResponse(response: String?, portfolios: List<PortfolioKt?>?) {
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
                    null, selection, response!!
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
                    null, selection, response!!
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
