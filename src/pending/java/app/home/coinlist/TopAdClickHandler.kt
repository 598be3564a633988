/*
 * Shows an AdsMoreDialogFragment with DeeplinkType.top_ad in the activity's support fragment
 * manager when called. The argument must be a DeeplinkType or the cast throws, and its value does
 * not change the dialog.
 */
package app.home.coinlist

import app.analytics.getAppCompatActivity
import app.analytics.showDialogFragment
import app.purchase.DeeplinkType
import com.fenmetix.crypto.ads.TopAdView
import com.fenmetix.crypto.coin_details.coin_overview.AdsMoreDialogFragment

class TopAdClickHandler(private val view: TopAdView, private val kind: Int) :
    Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        val it = p1 as DeeplinkType
        val dialogFragment = AdsMoreDialogFragment(null, DeeplinkType.top_ad)
        val fm = view.context.getAppCompatActivity().supportFragmentManager
        dialogFragment.showDialogFragment(fm)
        return Unit
    }
}
