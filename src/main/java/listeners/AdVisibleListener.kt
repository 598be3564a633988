package listeners

import app.ads2.ListAd
import com.fenmetix.crypto.ads.SearchAdView
import com.fenmetix.crypto.widgets.AdContainerLayout

/**
 * Told when an ad's container first shows (HomeSearchActionHandler kind 5 passes kind 26, the search ad's view
 * and its ad): the view's ads-visible listener gets the ad (the host reports the impression).
 */
class AdVisibleListener(private val kind: Int, private val view: SearchAdView, private val ad: ListAd) : AdContainerLayout.a {
    override fun a() {
        view.adsVisibleListener?.invoke(ad)
    }
}
