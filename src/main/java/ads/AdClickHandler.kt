/*
 * Handles clicks on an AdListViewHolder's views, picking the action from the integer type given at
 * construction. Type 0 logs the bound ListAd's link and opens it from the holder's context. Every
 * other type shows an AdsMoreDialogFragment tagged DeeplinkType.the_11th_ad through the host
 * activity's support fragment manager. Type 0 reads the holder's boundItem, so bind must have
 * stored a ListAd before that click.
 */
package ads

import android.view.View
import app.ads2.ListAd
import app.analytics.AnalyticsTracker
import app.analytics.getAppCompatActivity
import app.analytics.openLink
import app.analytics.showDialogFragment
import app.purchase.DeeplinkType
import com.fenmetix.crypto.coin_details.coin_overview.AdsMoreDialogFragment

class AdClickHandler(
    val owner: AdListViewHolder,
    val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // The link is read from boundItem at click time, not when the handler is built, so
                // a recycled holder opens whichever ad it currently shows.
                AnalyticsTracker.trackEleventhAdClicked((owner.boundItem as ListAd).link)
                val ad = owner.boundItem as ListAd
                owner.context.openLink(ad.link, true)
            }

            // Type 1 and the else branch build and show the same dialog, so any non-zero type
            // behaves identically.
            1 -> {
                val fragment = AdsMoreDialogFragment(null, DeeplinkType.the_11th_ad)
                val supportFragmentManager = owner.context.getAppCompatActivity().supportFragmentManager
                fragment.showDialogFragment(supportFragmentManager)
            }

            else -> {
                val fragment = AdsMoreDialogFragment(null, DeeplinkType.the_11th_ad)
                val supportFragmentManager = owner.context.getAppCompatActivity().supportFragmentManager
                fragment.showDialogFragment(supportFragmentManager)
            }
        }
    }
}
