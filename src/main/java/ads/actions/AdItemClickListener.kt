/*
 * Handles a tap on a list ad by logging the ad's link with AnalyticsTracker and then opening that
 * link from the ad view's context.
 */
package ads.actions

import android.view.View
import app.ads2.ListAd
import app.analytics.AnalyticsTracker
import app.analytics.openLink
import com.fenmetix.crypto.ads.CoinDetailsAdView

class AdItemClickListener(
    private val item: ListAd,
    private val view: CoinDetailsAdView,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Type 0 and every other type run the same two steps, reading the link once per tap.
        when (type) {
            0 -> {
                val link = item.link
                AnalyticsTracker.trackEleventhAdClicked(link)
                view.context.openLink(link, true)
            }
            else -> {
                val link = item.link
                AnalyticsTracker.trackEleventhAdClicked(link)
                view.context.openLink(link, true)
            }
        }
    }
}
