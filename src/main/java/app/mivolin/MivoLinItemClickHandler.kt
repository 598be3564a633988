/*
 * A click listener whose target is fixed by viewID at construction. 0 opens buy/sell through the
 * host BaseActivity. 1 starts EarnActivity. 2 launches AddPortfolioActivity through the fragment's
 * launcher. 3 runs the fragment's manual-add flow, and any other value runs its crypto-wallet
 * flow; both go through performAction. Every branch except 3 first logs an analytics event tagged
 * "navbar_plus", and the clicked View is ignored.
 */
package app.mivolin

import android.content.Intent
import android.view.View
import app.analytics.AnalyticsTracker
import app.di2.AnalyticsSource
import app.holders.BaseActivity
import app.intents.AppIntentFactory
import com.fenmetix.crypto.defi.activity.EarnActivity
import com.fenmetix.crypto.home.wallet.HomeMivoLinFragment
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioActivity

class MivoLinItemClickHandler(
    private val fragment: HomeMivoLinFragment,
    private val viewID: Int
) : (View) -> Unit {

    override fun invoke(it: View) {
        when(viewID) {
            0 -> {
                AnalyticsTracker.trackSwapButtonClicked("navbar_plus")
                val activity = fragment.activity
                // If the activity is null or not a BaseActivity, no navigation happens, but the
                // fragment is still dismissed.
                if (activity is BaseActivity) {
                    val intent = AppIntentFactory(fragment.requireContext()).getBuySellCryptoIntent("navbar_plus")
                    activity.navigate(intent)
                }
                fragment.dismiss()
            }
            1 -> {
                AnalyticsTracker.trackEarnIconClicked("navbar_plus", null, null)
                fragment.startActivity(EarnActivity.createIntent(fragment.requireContext()))
                fragment.dismiss()
            }
            2 -> {
                AnalyticsTracker.trackConnectionStarted("navbar_plus")
                val context = fragment.requireContext()
                val source = AnalyticsSource.PORTFOLIO_MORE.source
                val intent = Intent(context, AddPortfolioActivity::class.java)
                // Both manual-add flags are sent as false. Unlike branches 0 and 1, this branch
                // launches without dismissing the fragment.
                intent.putExtra("EXTRA_KEY_SOURCE", source)
                intent.putExtra("extra_key_add_manual_hidden", false)
                intent.putExtra("extra_key_click_add_manual", false)
                fragment.launcher.launch(intent, null)
            }
            3 -> {
                fragment.performAction { fragment.openAddManually() }
            }
            else -> {
                AnalyticsTracker.trackAnyWalletClicked("navbar_plus")
                fragment.performAction { fragment.openCryptoWallet() }
            }
        }
    }
}
