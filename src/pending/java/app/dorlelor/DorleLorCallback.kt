package app.dorlelor

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.shareText
import app.util.CommonUtils
import com.fenmetix.crypto.portfolio.link_sharing.DorleLorActivity

// mode 0: links loaded, 1: copy link, otherwise: share link
class DorleLorCallback(
    private val activity: DorleLorActivity,
    private val mode: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val list = value as List<LinkItem>?
                val adapter = activity.getAdapter()
                adapter.loading = false
                // The footer sits at the last position, so this redraws the load-more row to drop
                // its spinner before the list itself is replaced.
                adapter.notifyItemChanged(adapter.itemCount - 1)
                // A null list, as sent on failure, stops the loading indicator but keeps the links
                // already shown.
                if (list != null) {
                    val linksAdapter = activity.getAdapter()
                    // Replaces the whole list instead of appending, so reloading never leaves
                    // duplicates.
                    linksAdapter.items.clear()
                    linksAdapter.items.addAll(list)
                    linksAdapter.notifyDataSetChanged()
                }
            }
            1 -> {
                // The cast throws if this callback gets anything other than a non-null LinkItem.
                val item = value as LinkItem
                CommonUtils.copyToClipboard(activity, item.url)
                CommonUtils.showMessage(activity, R.string.gloabal_copied_text)
                AnalyticsTracker.dispatchEvent(
                    "link_sharing_copied",
                    hasFeatureType = false,
                    hasScreenId = true,
                    hasScreenType = false,
                    AnalyticsParam("connection_id", activity.getViewModel().getPortfolioName(
                        item.connectionId
                    )),
                    AnalyticsParam("hide_balances", item.hideBalances)
                )
            }
            else -> {
                val item = value as LinkItem
                val url = item.url
                // Without a url nothing is tracked or shared.
                if (url != null) {
                    AnalyticsTracker.dispatchEvent(
                        "portfolio_link_share_to_clicked",
                        hasFeatureType = false,
                        hasScreenId = true,
                        hasScreenType = false,
                        AnalyticsParam("connection_id", activity.getViewModel().getPortfolioName(
                            item.connectionId
                        )),
                        AnalyticsParam("hide_balances", item.hideBalances)
                    )
                    val title = activity.getString(2132019409)
                    shareText(activity, url, title)
                }
            }
        }
    }
}
