/*
 * Handles clicks in the ads-more dialog. Action 0 means hide and any other value means contact.
 * Both branches log the chosen option with the ad type name and coin identifier, then dismiss the
 * dialog.
 */
package app.callbacks2

import android.view.View
import app.analytics.AnalyticsTracker
import app.analytics.getAppCompatActivity
import app.analytics.openLink
import app.analytics.showDialogFragment
import app.billing.BillingManager
import com.fenmetix.crypto.ads.TurnOnPremiumDialog
import com.fenmetix.crypto.coin_details.coin_overview.AdsMoreDialogFragment

class AdsMoreClickListener(
    private val fragment: AdsMoreDialogFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val type = fragment.adType
                AnalyticsTracker.trackAdOptionsSelected(type?.name, "hide", fragment.coin?.identifier)
                // The premium dialog appears only when an ad type exists and isPremium() returns
                // true; otherwise hiding just logs and dismisses.
                if (type != null && BillingManager.isPremium()) {
                    val dialog = TurnOnPremiumDialog(type)
                    // Shown through the host activity's fragment manager rather than as a child of
                    // this dialog, which is dismissed right after.
                    dialog.showDialogFragment(getAppCompatActivity(fragment.requireActivity()).supportFragmentManager)
                }

                fragment.dismiss()
            }
            else -> {
                val type = fragment.adType
                AnalyticsTracker.trackAdOptionsSelected(type?.name, "contact", fragment.coin?.identifier)
                // Opens the advertisement guidelines page before the dialog closes.
                view.context.openLink("https://help.tracker.example/en/articles/4437259-advertisement-guidelines", true)

                fragment.dismiss()
            }
        }

    }
}
