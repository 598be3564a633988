/*
 * Handles two kinds of top-wallets events, picked by the kind fixed at construction. Kind 0
 * submits a list, possibly null, to the fragment's WatchlistAdapter. Any other kind takes a wallet
 * href string and records a top_wallet_selected analytics event with the href as its item. It then
 * opens WalletExplorerActivity with a PortfolioIntentModel whose source is top_wallets.
 */
package app.newhome

import android.content.Intent
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.home.WatchlistAdapter
import com.fenmetix.crypto.home.new_home.tabs.fragment.NewHomeTopWalletsFragment
import com.fenmetix.crypto.portfolio_v2.activity.WalletExplorerActivity
import com.fenmetix.crypto.portfolio_v2.model.PortfolioIntentModel

internal class TopWalletsCallback(
    private val fragment: NewHomeTopWalletsFragment,
    private val kind: Int
) : ((Any?) -> Unit) {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val it = p1 as List<Nothing>?
                (fragment.lazyAdapter.value as WatchlistAdapter).submitList(it)
            }
            else -> {
                val it = p1 as String
                AnalyticsTracker.dispatchEvent(
                    "top_wallet_selected", false, true, false, AnalyticsParam("item", it)
                )
                // requireContext throws if the fragment is not attached when a wallet is picked.
                val context = fragment.requireContext()
                val intent = Intent(
                    context,
                    WalletExplorerActivity::class.java
                )
                val portfolioIntentModel = PortfolioIntentModel(
                    source = "top_wallets",
                    href = it
                )
                // The receiving side must use this same key string to read the model back.
                intent.putExtra("extra_key_portfolio_intent_model", portfolioIntentModel)
                fragment.startActivity(intent)
            }
        }
    }
}
