/*
 * Applies loyalty-screen results to a LoyaltyActivity. Action 0 writes a formatted score into
 * footerView, and 1 shows an error message as a toast. Any other action handles a selected tab: it
 * logs the tab, and shows the referral-link container only for the quests tab.
 */
package loyalty.ui

import android.view.View
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import com.fenmetix.crypto.loyalty.main.LoyaltyActivity
import app.format.formatAmount
import com.google.android.material.tabs.TabLayout
import toast.ToastUtils
import loyalty.LoyaltyTab

class LoyaltyResultHandler(
    private val activity: LoyaltyActivity,
    private val action: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        // action fixes the type of value: 0 expects an Int, 1 a String, any other the
        // selected TabLayout.Tab; a mismatch throws ClassCastException.
        when (action) {
            0 -> {
                val score = value as Int
                // The Int is turned into its decimal string, such as 12500 to "12500", before
                // formatAmount formats it.
                activity.binding.footerView.text =
                    score.toString().formatAmount()
            }
            1 -> {
                val errorMessage = value as String
                ToastUtils.showToast(activity, errorMessage)
            }
            else -> {
                val selectedTabEvent = value as TabLayout.Tab
                AnalyticsTracker.dispatchEvent(
                    "loyalty_tab_clicked",
                    true,
                    true,
                    false,
                    AnalyticsParam("tab", LoyaltyTab.Companion.fromPosition(selectedTabEvent.position).tab)
                )
                // Every position other than the quests tab's index hides the container.
                activity.binding.containerReferralLink.visibility =
                    if (selectedTabEvent.position != LoyaltyTab.TAB_QUESTS.tabIndex) View.GONE else View.VISIBLE
            }
        }
    }
}
