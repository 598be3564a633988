// The rest of app.callbacks2.FragmentCallback2: deliveries 0 (CoinOverviewFragment),
// 2 (the market report's MarketReportViewHolder/MarketReportFragment) and the default (PortfolioFragment), which
// unlock those screens after a fingerprint. Deliveries 3 and 4 (the passcode screens) are in FragmentCallback2.kt.
// Their callers (dispatch2.ClickHandler, market.dispatch.ReportClickListener) are not in the build yet; move each
// branch back into FragmentCallback2.kt's when as its caller compiles (MathUtils/p_2 there are the platform
// BiometricPrompt.AuthenticationCallback/AuthenticationResult), then delete this file.
// sweep s41: delivery 0 (the coin overview's unlock broadcast) moved into FragmentCallback2.kt; 2 and the default wait (MarketReportFragment/ViewHolder members, a PortfolioFragment unlock).
// coinhome12 s50: the default (a PortfolioFragment unlock) moved into FragmentCallback2.kt; 2 waits (app.market.dispatch.MarketReportViewHolder
// and old_home.market.MarketReportFragment are in no file; its caller market.dispatch.ReportClickListener is pending).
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
            // delivery 1 (the coin holdings) is in FragmentCallback2.kt (coin s33)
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
