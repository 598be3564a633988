/*
 * Click listener that opens the item's referralLink through openLink on the clicked view's
 * context, passing true whatever the type.
 */
package app.market.items

import android.view.View
import app.analytics.openLink

class ReferralLinkClickListener(val marketItem: MarketItem, val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> view.context.openLink(marketItem.referralLink, true)
            else -> view.context.openLink(marketItem.referralLink, true)
        }
    }
}
