/*
 * Reacts to events from a home page ad view by kind: 0 receives the web content's load result, 1
 * and 2 mark the ad clicked and refresh the view, and any other kind opens the ad link.
 */
package ads.actions

import android.view.View
import app.ads2.AdPlacement
import app.ads2.HomePageAd
import com.fenmetix.crypto.ads.HomePageAdView
import app.analytics.hideView
import app.analytics.openLink

class HomePageAdCallback(private val view: HomePageAdView, private val homePageAd: HomePageAd, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // For kind 0 the argument must be a Boolean; anything else throws
                // ClassCastException.
                val it = p1 as Boolean
                if (!it) {
                    AdManager.markAdFailed(view.context, AdPlacement.HpAd, homePageAd.id)
                    view.hideView()
                }
                view.binding.containerWebView.visibility = if (it) View.VISIBLE else View.GONE
            }
            1 -> {
                view.clicked = true
                view.refresh()
                // onAdAction fires only when isAd is true.
                if (homePageAd.isAd)
                    view.onAdAction?.invoke()
            }
            2 -> {
                view.clicked = true
                view.refresh()
                if (homePageAd.isAd)
                    view.onAdAction?.invoke()
            }
            else -> view.context.openLink(homePageAd.adLink, true)
        }
    }
}
