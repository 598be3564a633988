/*
 * Logs a tap on a sponsored ad with AnalyticsTracker and opens its link from the owning
 * SponsoredAdViewHolder's context. The link comes from the ListAd captured at construction, not
 * from the holder.
 */
package ads

import android.view.View
import app.ads2.ListAd
import app.analytics.AnalyticsTracker
import app.analytics.openLink

class AdLinkClickListener(
    val item: ListAd,
    val owner: SponsoredAdViewHolder,
    val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Both branches do the same thing, so the type value does not change the result.
        when (type) {
            0 -> {
                val link = item.link
                AnalyticsTracker.trackAdClicked(link)
                owner.context.openLink(link, true)
            }

            else -> {
                val link = item.link
                AnalyticsTracker.trackAdClicked(link)
                owner.context.openLink(link, true)
            }
        }
    }
}
