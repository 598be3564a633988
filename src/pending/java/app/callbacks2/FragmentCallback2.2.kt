// The rest of app.callbacks2.FragmentCallback2: delivery 2 (the market report's MarketReportViewHolder/MarketReportFragment),
// which unlocks that screen after a fingerprint. Deliveries 0 (the coin overview's unlock broadcast), 3 and 4 (the
// passcode screens) and the default (a PortfolioFragment unlock) are in FragmentCallback2.kt (MathUtils/p_2 there are
// the platform BiometricPrompt.AuthenticationCallback/AuthenticationResult). app.market.dispatch.MarketReportViewHolder
// and old_home.market.MarketReportFragment are in no file and its caller market.dispatch.ReportClickListener is pending;
// move the branch back into FragmentCallback2.kt's when as its caller compiles, then delete this file.
package app.callbacks2

import android.content.Intent
import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment
import com.fenmetix.crypto.home.old_home.market.MarketReportFragment
import app.analytics.AppPreferences
import app.market.dispatch.MarketReportViewHolder
import app.common.MathUtils
import app.dispatch7.p_2

/**
 * delivery decides which host type menuBinding is cast to; a mismatched pair throws
 * ClassCastException on the first callback.
 */
class FragmentCallback2(
    private val menuBinding: Any,
    private val delivery: Int,
) : MathUtils() {

    /**
     * Every branch except 3 and 4 clears the unlock requirement and broadcasts
     * action_unlock_portfolios so listening screens unlock.
     */
    override fun onAuthenticationSucceeded(result: p_2) {
        when (delivery) {
            // delivery 1 (the coin holdings) is in FragmentCallback2.kt
            2 -> {
                val holder = menuBinding as MarketReportViewHolder
                val adapter = holder.adapter
                val fragment = adapter.fragment as MarketReportFragment
                AppPreferences.setUnlockRequired(false)
                fragment.hostActivity.sendBroadcast(Intent("action_unlock_portfolios"))
            }
        }
    }
}
