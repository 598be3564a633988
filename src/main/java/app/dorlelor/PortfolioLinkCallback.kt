/*
 * Receives API responses for link requests, and the public constructor used fixes the mode: an
 * ItemListUpdater means a created link, and a DorleLorCallback means a loaded list. A created link
 * is parsed, named from the view model's portfolio models, logged and handed on. A loaded list is
 * parsed off the main thread by parseLinkItems. Errors post a message to the view model and pass
 * null to the callback.
 */
package app.dorlelor

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.coins.sync.parseLinkItems
import app.valdania.viewmodel.ErrorNotifier
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// mode 0 handles a created link, otherwise parses the loaded links
class PortfolioLinkCallback private constructor(
    private val mode: Int,
    val viewModel: DorleLorViewModel,
    val callback: ((item: LinkItem?) -> Unit)?
) : net.api.ResponseCallback() {

    constructor(callback: DorleLorCallback, viewModel: DorleLorViewModel) : this(1, viewModel, callback)

    constructor(viewModel: DorleLorViewModel, callback: ItemListUpdater) : this(0, viewModel, callback)

    override fun onResponse(pResponse: String) {
        when (mode) {
            0 -> {
                // R8's d_2.o: the answer read as a link
                val item = runCatching { Gson().fromJson(pResponse, LinkItem::class.java) }.getOrNull()
                // A body that does not parse as a link invokes no callback.
                if (item != null) {
                    val model = viewModel.portfolioModels.firstOrNull { it.id == item.connectionId }
                    item.portfolioName = model?.name
                    // A link without a connectionId is logged as all_assets.
                    AnalyticsTracker.dispatchEvent(
                        "link_sharing_added",
                        false,
                        true,
                        false,
                        AnalyticsParam("connection_id", item.connectionId ?: "all_assets"),
                        AnalyticsParam("hide_balances", item.hideBalances)
                    )
                    callback?.invoke(item)
                }
            }
            else -> CoroutineScope(Dispatchers.IO).launch { parseLinkItems(pResponse, this@PortfolioLinkCallback) }
        }
    }

    /**
     * Either mode passes null on. For a load this ends the footer's loading state, and for a
     * create it still runs onAdded.
     */
    override fun onError(noConnection: String?) {
        when (mode) {
            0 -> {
                ErrorNotifier.postErrorMessage(noConnection, viewModel.errorLiveData)
                callback?.invoke(null)
            }
            else -> {
                callback?.invoke(null)
                ErrorNotifier.postErrorMessage(noConnection, viewModel.errorLiveData)
            }
        }
    }
}
