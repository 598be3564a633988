/*
 * Handles results for the link list screen in one invoke whose behaviour is picked by mode: it
 * applies a loaded list to the activity's adapter, copies a link's URL, or shares it. Copy and
 * share both log an analytics event with the portfolio name looked up from the view model and the
 * hide-balances flag.
 */
package app.dorlelor

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.shareText
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.fenmetix.crypto.R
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
                // The footer is the adapter's last position, items.size + 1, so this redraws it
                // without the loading state even when the load returned nothing.
                adapter.notifyItemChanged(adapter.itemCount - 1)
                // A null list leaves the current items in place. Otherwise the whole list is
                // replaced and redrawn.
                if (list != null) {
                    val linksAdapter = activity.getAdapter()
                    linksAdapter.items.clear()
                    linksAdapter.items.addAll(list)
                    linksAdapter.notifyDataSetChanged()
                }
            }
            1 -> {
                // The URL goes on the clipboard as both the clip label and the text, before the
                // toast and the event.
                val item = value as LinkItem
                // app.util.CommonUtils' copyToClipboard and showMessage (CommonUtils waits in src/pending)
                (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                    .setPrimaryClip(ClipData.newPlainText(item.url, item.url))
                Toast.makeText(activity, R.string.gloabal_copied_text, Toast.LENGTH_SHORT).show()
                AnalyticsTracker.dispatchEvent(
                    "link_sharing_copied",
                    false,
                    true,
                    false,
                    AnalyticsParam("connection_id", activity.getViewModel().getPortfolioName(
                        item.connectionId
                    )),
                    AnalyticsParam("hide_balances", item.hideBalances)
                )
            }
            else -> {
                val item = value as LinkItem
                val url = item.url
                // Without a URL, nothing is logged or shared.
                if (url != null) {
                    AnalyticsTracker.dispatchEvent(
                        "portfolio_link_share_to_clicked",
                        false,
                        true,
                        false,
                        AnalyticsParam("connection_id", activity.getViewModel().getPortfolioName(
                            item.connectionId
                        )),
                        AnalyticsParam("hide_balances", item.hideBalances)
                    )
                    val title = activity.getString(R.string.label_share_via)
                    shareText(activity, url, title)
                }
            }
        }
    }
}
