/*
 * Handles a tap on a search ad: each kind records the click with the item's link and then opens
 * that same link through openLink, passing true as its second argument.
 */
package ads.actions

import android.view.View
import app.ads2.ListAd
import app.analytics.AnalyticsTracker
import app.analytics.openLink
import com.fenmetix.crypto.ads.SearchAdView

class SearchAdClickListener(private val item: ListAd, private val view: SearchAdView, private val kind: Int) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (kind) {
            0 -> {
                AnalyticsTracker.trackEleventhAdClicked(item.link)
                view.context.openLink(item.link, true)
            }
            else -> {
                AnalyticsTracker.trackEleventhAdClicked(item.link)
                view.context.openLink(item.link, true)
            }
        }
    }
}
