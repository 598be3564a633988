/*
 * Handles a tap on an option in the buy/sell dialog, where action 0 means buy and any other value
 * means sell. Each path logs the choice with the coin identifier, then asks the hosting activity
 * to open the buy/sell intent built from the fragment's source, with the coin as the buy side or
 * the sell side, and finally dismisses the dialog.
 */
package app.callbacks2

import android.view.View
import com.fenmetix.crypto.coin_details.coin_overview.BuySellDialogFragment
import app.holders.BaseActivity
import app.intents.AppIntentFactory
import app.navigation.buySellIntent
import app.analytics.AnalyticsTracker

class BuySellClickListener(val fragment: BuySellDialogFragment, val action: Int) :
        View.OnClickListener {

    override fun onClick(v: View?) {
        // Only 0 selects buy; every other action value, not just 1, takes the sell path.
        when (action) {
            0 -> {
                AnalyticsTracker.logBuySellClicked(fragment.coin.identifier, "buy")
                (fragment.activity as? BaseActivity)?.navigate(
                    AppIntentFactory(fragment.requireContext()).buySellIntent(
                        fragment.source,
                        buyCoin = fragment.coin
                    )
                )
                // Dismissal happens even when the activity is not a BaseActivity and no navigation
                // took place. requireContext above throws if the fragment is no longer attached,
                // so in that case the dialog is not dismissed.
                fragment.dismiss()
            }
            else -> {
                AnalyticsTracker.logBuySellClicked(fragment.coin.identifier, "sell")
                (fragment.activity as? BaseActivity)?.navigate(
                    AppIntentFactory(fragment.requireContext()).buySellIntent(
                        fragment.source,
                        sellCoin = fragment.coin
                    )
                )
                // The sell path mirrors the buy path, except that the coin is passed as sellCoin
                // and the analytics label is "sell".
                fragment.dismiss()
            }
        }
    }
}
