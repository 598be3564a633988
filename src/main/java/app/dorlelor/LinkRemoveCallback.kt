package app.dorlelor

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import org.json.JSONObject

/**
 * The answer to a link's removal (DeleteLinkAction): kind 7 of the first commit's R8-merged
 * PortfolioResponseCallback2 (a 489-line class of many kinds that stays in src/pending), written for this
 * one kind: success reports the removal and hands the removed link to [callback]; failure shows the
 * server's message and hands it null.
 */
class LinkRemoveCallback(
    private val viewModel: DorleLorViewModel,
    private val link: LinkItem,
    private val callback: ((LinkItem?) -> Unit)?,
) : net.api.ResponseCallback() {
    override fun onResponse(response: String) {
        AnalyticsTracker.dispatchEvent(
            "link_sharing_removed", false, true, false,
            AnalyticsParam("connection_id", viewModel.getConnectionId(link.id)), AnalyticsParam("hide_balances", link.hideBalances)
        )
        viewModel.links.remove(link)
        callback?.invoke(link)
    }

    override fun onError(error: String?) {
        viewModel.errorMessage.postValue(error?.let { runCatching { JSONObject(it).getString("message") }.getOrNull() } ?: error)
        callback?.invoke(null)
    }
}
