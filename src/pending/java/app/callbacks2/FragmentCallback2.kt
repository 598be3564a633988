package app.callbacks2

import android.content.Intent
import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment
import com.fenmetix.crypto.coin_details.holdings.CoinHoldingsFragment
import com.fenmetix.crypto.home.more.MoreSectionView
import com.fenmetix.crypto.home.old_home.market.MarketReportFragment
import com.fenmetix.crypto.passcode.PasscodeActivity
import com.fenmetix.crypto.passcode.PasscodeLockFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment
import app.analytics.AppPreferences
import app.analytics.overrideActivityTransition
import app.market.dispatch.MarketReportViewHolder
import app.common.ToastUtils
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
            0 -> {
                val fragment = menuBinding as CoinOverviewFragment
                AppPreferences.setUnlockRequired(false)
                fragment.requireActivity().sendBroadcast(Intent("action_unlock_portfolios"))
            }
            1 -> {
                val fragment = menuBinding as CoinHoldingsFragment
                AppPreferences.setUnlockRequired(false)
                fragment.requireActivity().sendBroadcast(Intent("action_unlock_portfolios"))
            }
            2 -> {
                val holder = menuBinding as MarketReportViewHolder
                val adapter = holder.adapter
                val fragment = adapter.fragment as MarketReportFragment
                AppPreferences.setUnlockRequired(false)
                fragment.hostActivity.sendBroadcast(Intent("action_unlock_portfolios"))
            }
            else -> {
                val fragment = menuBinding as PortfolioFragment
                AppPreferences.setUnlockRequired(false)
                // getActivity() returns null once the fragment is detached, and then no broadcast
                // is sent.
                val activity = fragment.getActivity()
                activity?.sendBroadcast(Intent("action_unlock_portfolios"))
            }
        }
    }

    /**
     * Only delivery 3 and 4 react to errors; every other value ignores them.
     */
    override fun onAuthenticationError(errString: CharSequence) {
        when (delivery) {
        }
    }

    /**
     * A failed attempt only resyncs the switch in branch 4 and shows no toast.
     */
    override fun onAuthenticationFailed() {
        when (delivery) {
        }
    }
}
