/*
 * Click handler for the flip helper dialog. Variant 0 just dismisses it. Any other variant turns
 * on hiding balances by flip, logs that, then dismisses.
 */
package app.portfolio.ui

import android.view.View
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFlipHelperFragment

class PortfolioFlipHelperClickListener(
    private val fragment: PortfolioFlipHelperFragment,
    private val variant: Int
) : Function1<View, Unit> {

    override fun invoke(p1: View) {
        when (variant) {
            0 -> {
                fragment.dismiss()
            }

            else -> {
                // commit writes the flag synchronously, so it is stored before the dismissal that
                // follows.
                AppPreferences.sharedPreferences.edit()
                    .putBoolean("KEY_HIDE_BALANCES_BY_FLIP", true).commit()
                AnalyticsTracker.dispatchEvent("hide_your_balance_enabled")
                fragment.dismiss()
            }
        }
    }
}
