/*
 * Handles a tap on the top ad in a coin overview: each kind logs a top_ad_click event carrying the
 * view's source and the ad link, then opens the link.
 */
package ads.actions

import android.view.View
import app.ads2.TopAd
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.openLink
import app.callbacks2.logEvent
import com.fenmetix.crypto.coin_details.coin_overview.TopAdView

class TopAdClickListener(private val view: TopAdView, private val ad: TopAd, private val kind: Int) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (kind) {
            0 -> {
                // Both params are read at tap time, so the event reports the view's source as it
                // is when tapped.
                AnalyticsTracker.logEvent(
                    "top_ad_click",
                    false,
                    true,
                    false,
                    AnalyticsParam("source", view.source),
                    AnalyticsParam("link", ad.adLink),
                )
                // Logging runs first, so the event is recorded even if opening the link throws.
                view.context.openLink(ad.adLink, true)
            }
            else -> {
                AnalyticsTracker.logEvent(
                    "top_ad_click",
                    false,
                    true,
                    false,
                    AnalyticsParam("source", view.source),
                    AnalyticsParam("link", ad.adLink),
                )
                view.context.openLink(ad.adLink, true)
            }
        }
    }
}
