/*
 * Turns a finished network request into updates on the screen or view model that made it. Each
 * callback is built with a target object and an integer kind, and both onResponse and onError
 * switch on kind to decide what target is and what to do with the result. Some kinds parse and
 * publish on the calling thread. Others start an IO coroutine and pass this callback along, so the
 * parser can reach target and kind later. A kind with no branch does nothing in either method, and
 * pairing each kind with the right target type is up to the caller.
 */
package app.callbacks2

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.coroutines.createIoScope
import app.coins.sync.ExchangeLoader
import app.coins.sync.portfolioSyncCoroutine
import com.fenmetix.crypto.holdings.transactions.SelectTransactionTypeActivity
import app.coins.sync.TickerLoadCoroutine
import app.coins.sync.historyLoadCoroutine
import app.coins.sync.parseNewsFeeds
import app.coins.sync.textParser
import app.portfolio.connection.ConnectionViewModel
import app.coins.sync.loadSources
import newssources.ChartViewModel
import app.news.NewsFeedViewModel
import app.insights.ExchangeViewModel
import app.insights.InsightsViewModel
import android.view.View
import app.holders.ExchangeCacheStore
import com.fenmetix.crypto.exchanges.ExchangeInfoActivity
import com.fenmetix.crypto.exchanges.ExchangesFragment
import com.fenmetix.crypto.home.news.NewsWebViewActivity
import com.fenmetix.crypto.models.Exchange
import com.fenmetix.crypto.models_kt.UnderlyingTokensResponse
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.coins.sync.ParseEarnProtocolsJson
import app.coins.sync.ParseEarnDetailsJson
import earn.EarnProtocolDetailViewModel
import app.valdania.viewmodel.ErrorNotifier
import app.earn.model.EarnProtocolsViewModel
import toast.ToastUtils
import com.fenmetix.crypto.models_kt.ServerStatusModel
import com.fenmetix.crypto.models_kt.DefiTransactionDetails
import app.defi.approve.DefiApproveViewModel
import serverstatus.ServerStatusViewModel
import net.api.ResponseCallback as RequestCallback

/**
 * Routes one network result by kind, and target is cast to the type that kind expects. A kind and
 * target that don't match throw ClassCastException. Kinds above 26 fall into else and need a
 * PortfolioHistoryFilterController. Only the kinds whose targets are built stand here; the others wait in
 * ResponseCallback.2.kt (src/pending).
 */
class ResponseCallback(@JvmField val target: Any, @JvmField val kind: Int) : RequestCallback() {

    /**
     * Each branch catches only what it expects. Under kind 20 the body is never parsed at all.
     * Under kind 6 a JSON error is printed and graphData keeps its previous value.
     */
    override fun onResponse(result: String) {
        when (kind) {
            2 -> { // 2
                // Kind 2 ignores the body: success clears the spinner and closes the activity,
                // while a failure clears the spinner but leaves the activity open.
                val activity = target as NewsWebViewActivity
                activity.setLoading(false)
                activity.finish()
            }
            0 -> {
                try {
                    // The cast sits inside the try, so a wrong target type is printed and
                    // swallowed just like a parse error. An empty body makes Gson return null, and
                    // reading tokens on it is caught the same way.
                    val viewModel = target as CoinDetailViewModel
                    viewModel.underlyingTokens.value =
                        viewModel.gson.fromJson(result, UnderlyingTokensResponse::class.java).tokens
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            20 -> {
                // Kind 20 treats target as the new currency value and reports it as a
                // currency_changed analytics event; the response body is not read.
                val currency = target as String
                AnalyticsTracker.dispatchEvent(
                    "currency_changed",
                    false,
                    true,
                    false,
                    AnalyticsParam(
                        "currency",
                        currency
                    )
                )
            }
            23 -> { // 23
                val fragment = target as ExchangesFragment
                var parseFailed = false
                try {
                    val jsonArray = JSONObject(result).getJSONArray("exchanges")
                    // The list is cleared only after the exchanges array has been found, so a body
                    // without that key keeps the old list. A JSON error partway through the loop
                    // leaves a partly filled list. Entries for which Exchange.fromJson returns
                    // null are skipped.
                    fragment.exchanges.clear()
                    for (i in 0 until jsonArray.length()) {
                        val exchange = Exchange.fromJson(jsonArray.getJSONObject(i))
                        if (exchange != null) {
                            fragment.exchanges.add(exchange)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    parseFailed = true
                }
                fragment.refreshLayout.isRefreshing = false
                fragment.progressView.visibility = View.GONE
                // The empty state shows only when parsing failed and the list is empty. A
                // successful response with zero exchanges passes false here.
                ExchangesFragment.updateEmptyState(fragment, parseFailed && fragment.exchanges.isEmpty())
                // Re-filtering runs after every response, including failed parses, so the adapter
                // always reflects the list's current contents.
                ExchangeCacheStore.filterExchanges(fragment.adapter)
            }
            26 -> { // 26
                // Kinds 26, 22, 7, 14, 8, 1 and 3 all hand the body to a parser in an IO scope
                // built from the result with the tag pResponse. Each passes this callback so the
                // parser can use target and kind off the main thread.
                result.createIoScope("pResponse")
                    .launch {
                        portfolioSyncCoroutine(result, this@ResponseCallback)
                    }
            }
            22 -> { // 22
                result.createIoScope("pResponse")
                    .launch {
                        ExchangeLoader(result, this@ResponseCallback)
                    }
            }
            7 -> {
                result.createIoScope("pResponse")
                    .launch {
                        TickerLoadCoroutine(result, this@ResponseCallback)
                    }
            }
            14 -> {
                result.createIoScope("pResponse")
                    .launch {
                        textParser(result, this@ResponseCallback)
                    }
            }
            8 -> {
                // the team-update coins (v2/settings/coin) for the news view model
                result.createIoScope("pResponse")
                    .launch {
                        historyLoadCoroutine(result, this@ResponseCallback)
                    }
            }
            12 -> {
                // (R8's CommonUtils.createIoScope(result, "pResponse"): an IO scope)
                CoroutineScope(Dispatchers.IO).launch {
                    ParseEarnDetailsJson(result, this@ResponseCallback)
                }
            }
            11 -> { // 11
                val viewModel = target as ServerStatusViewModel
                try {
                    val model = viewModel.gson.fromJson(result, ServerStatusModel::class.java)
                    // A null model, as Gson returns for an empty body, leaves both the status and
                    // maintenance values untouched.
                    if (model != null) {
                        // Only the exact string "down" goes to serverDown (the view model's status). Every other
                        // status, including null, goes to serverStatus (its maintenance).
                        if (model.status == "down") {
                            viewModel.status.value = model
                        } else {
                            viewModel.maintenance.value = model
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            13 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    ParseEarnProtocolsJson(result, this@ResponseCallback)
                }
            }
            1 -> { // 1
                result.createIoScope("pResponse")
                    .launch {
                        parseNewsFeeds(result, this@ResponseCallback)
                    }
            }
            3 -> { // 3
                result.createIoScope("pResponse")
                    .launch {
                        this@ResponseCallback.loadSources(result)
                    }
            }
            6 -> { // 6
                try {
                    // Kind 6 publishes the whole parsed array to graphData; only a body that is a
                    // top-level JSON array gets this far.
                    val array = JSONArray(result)
                    (target as ExchangeViewModel).graphData.value = array
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            19 -> { // 19
                val viewModel = target as DefiApproveViewModel
                try {
                    val details = viewModel.gson.fromJson(result, DefiTransactionDetails::class.java)
                    if (details != null) {
                        // The loaded flag is set before the details are stored. Gas is updated
                        // only when both transaction and gas are non-null.
                        viewModel.setDetailsLoaded(true)
                        viewModel.transactionDetails = details
                        details.transaction?.gas?.let { viewModel.updateGas(it) }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A parse failure goes through onError, so the view sees the same loaded=false
                    // and error event as a failed request.
                    onError(e.message)
                }
            }
        }
    }

    /**
     * Runs when a request fails. The error may be null and is passed unchanged to toasts and error
     * holders. Kinds 0, 20, 11, 8 and 6 ignore failures, so their views keep whatever they last
     * showed.
     */
    override fun onError(error: String?) {
        when (kind) {
            2 -> { // 2
                val activity = target as NewsWebViewActivity
                activity.setLoading(false)
            }
            0 -> { // 0
                // no-op
            }
            20 -> { // 20
                // no-op
            }
            23 -> { // 23
                val fragment = target as ExchangesFragment
                fragment.refreshLayout.isRefreshing = false
                fragment.progressView.visibility = View.GONE
                // Unlike a failed parse, a failed request keeps an already loaded list and shows
                // the empty state only when there is nothing to display.
                if (fragment.exchanges.isEmpty()) {
                    ExchangesFragment.updateEmptyState(fragment, true)
                }
            }
            26 -> { // 26
                val activity = target as SelectTransactionTypeActivity
                activity.setLoading(false)
                // Kinds 26 and 22 show the raw error text as a toast after stopping their progress
                // indicators.
                ToastUtils.showToast(activity, error)
            }
            22 -> { // 22
                val activity = target as ExchangeInfoActivity
                activity.showProgress(false)
                ToastUtils.showToast(activity, error)
            }
            7 -> { // 7
                val viewModel = target as InsightsViewModel
                viewModel.loading.value = false
                viewModel.insights.value = null
            }
            14 -> { // 14
                // the view model's loading flag and error holder are loading and errorEvent at this site: the
                // built ConnectionViewModel's loadingEvent and errorEventLiveData
                val viewModel = target as ConnectionViewModel
                viewModel.loadingEvent.value = false
                ErrorNotifier.postErrorMessage(error, viewModel.errorEventLiveData)
            }
            12 -> { // 12
                val viewModel = target as EarnProtocolDetailViewModel
                viewModel.loading.value = false
                ErrorNotifier.postErrorMessage(error, viewModel.errorEvent)
            }
            13 -> { // 13
                // the view model's loading flag is isLoading and its error holder protocolsError
                // at this site: the built EarnProtocolsViewModel's loading and pendingEvents
                val viewModel = target as EarnProtocolsViewModel
                viewModel.loading.value = false
                // Kind 13 stores the raw error string, possibly null, straight into pendingEvents
                // instead of going through ErrorNotifier.
                viewModel.pendingEvents.value = error
            }
            1 -> { // 1
                (target as NewsFeedViewModel).hasError.value = true
            }
            11 -> { // 11
                // no-op
            }
            8 -> { // 8
                // no-op
            }
            3 -> { // 3
                (target as ChartViewModel).hasError.value = true
            }
            6 -> { // 6
                // no-op
            }
            19 -> { // 19
                val viewModel = target as DefiApproveViewModel
                viewModel.setDetailsLoaded(false)
                // Kind 19 uses errors.ErrorNotifier.postError, not the imported
                // ErrorNotifier.postErrorMessage that kinds 14 and 12 use.
                errors.ErrorNotifier.postError(error, viewModel.errorEvent)
            }
        }
    }
}
