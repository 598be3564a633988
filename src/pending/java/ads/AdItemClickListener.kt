/*
 * Handles taps on a coin list row, as a function from View to Unit. Type 0 logs a promoted-coin
 * event when the holder is promoted, then logs a details click and starts CoinDetailsActivity with
 * the coin and its cached ExchangePrice. Any other type shows an AdsMoreDialogFragment tagged
 * DeeplinkType.promoted_ad through the host activity's fragment manager.
 */
package ads

import android.content.Intent
import android.view.View
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.getAppCompatActivity
import app.analytics.showDialogFragment
import app.coinlist.CoinListItem
import app.data.KeyboardUtils
import app.purchase.DeeplinkType
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.coin_details.coin_overview.AdsMoreDialogFragment
import com.fenmetix.crypto.home.old_home.coin_list.fragment.BaseCoinsFragment
import com.fenmetix.crypto.models_kt.ExchangePrice

class AdItemClickListener(
    val owner: CoinViewHolder,
    val type: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (type) {
            0 -> {
                if (owner.promoted) {
                    // Sent only for promoted rows, and before the general details event, so a
                    // promoted tap logs two events.
                    val identifier = (owner.item as CoinListItem).coin.identifier
                    AnalyticsTracker.logEvent("promoted_coin_clicked", false, true, false, AnalyticsParam("coin", identifier))
                }
                val item = owner.item as CoinListItem
                val clickListener = owner.clickListener
                val coin = item.coin
                AnalyticsTracker.logEvent(
                    "coin_details_clicked", false, false, false,
                    AnalyticsParam("coin_id", coin.identifier),
                    AnalyticsParam("source", "coin_list")
                )
                // The holder's clickListener target must be a BaseCoinsFragment. requireContext
                // throws IllegalStateException if that fragment is not attached.
                val fragment = clickListener.target as BaseCoinsFragment
                val context = fragment.requireContext()
                // Prices are cached by coin identifier. A coin with no entry sends a null price
                // extra.
                val price = KeyboardUtils.exchangePrices[coin.identifier] as ExchangePrice?
                val intent = Intent(context, CoinDetailsActivity::class.java)
                // The activity receives the coin and price under these two keys.
                intent.putExtra("EXTRA_KEY_COIN", coin)
                intent.putExtra("EXTRA_EXCHANGE_PRICE", price)
                fragment.startActivity(intent)
            }

            else -> {
                // Same dialog path as the ad handlers, but tagged promoted_ad.
                val fragment = AdsMoreDialogFragment(null, DeeplinkType.promoted_ad)
                val supportFragmentManager = getAppCompatActivity(owner.context).supportFragmentManager
                showDialogFragment(fragment, supportFragmentManager)
            }
        }
    }
}
