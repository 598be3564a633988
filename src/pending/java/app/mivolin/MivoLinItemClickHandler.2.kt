package app.mivolin

import android.view.View
import app.analytics.AnalyticsTracker
import app.holders.BaseActivity
import app.intents.AppIntentFactory
import com.fenmetix.crypto.home.wallet.HomeMivoLinFragment

// The rest of MivoLinItemClickHandler: the plus menu's row whose screen is not in the build
// (buy / sell: AppIntentFactory.getBuySellCryptoIntent + BaseActivity.openScreen). Move it back into
// MivoLinItemClickHandler when it compiles, then delete this file.
/**
 * The viewID is a fixed index, not a view id: 0 buy/sell, 1 earn, 2 connect portfolio, 3 add
 * manually, anything else wallet.
 */
class MivoLinItemClickHandler(
    private val fragment: HomeMivoLinFragment,
    private val viewID: Int
) : (View) -> Unit {

    override fun invoke(it: View) {
        when(viewID) {
            0 -> {
                AnalyticsTracker.trackSwapButtonClickedWithDefaults(30, "navbar_plus", null)
                val activity = fragment.activity
                // The buy/sell screen opens only from a BaseActivity, but the menu is dismissed
                // either way.
                if (activity is BaseActivity) {
                    val intent = AppIntentFactory(fragment.requireContext()).getBuySellCryptoIntent("navbar_plus")
                    activity.openScreen(intent)
                }
                fragment.dismiss()
            }
            // (anything else, the wallet row, is in MivoLinItemClickHandler)
        }
    }
}
