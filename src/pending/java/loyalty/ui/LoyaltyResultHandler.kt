package loyalty.ui

import android.view.View
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import com.fenmetix.crypto.loyalty.main.LoyaltyActivity
import toast.ToastUtils
import events.NftPriceChangeEvent
import loyalty.LoyaltyTab
import formatting.CurrencyFormatter

class LoyaltyResultHandler(
    private val activity: LoyaltyActivity,
    private val action: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        // action fixes the type of value: 0 expects an Int, 1 a String, any other an
        // NftPriceChangeEvent; a mismatch throws ClassCastException.
        when (action) {
            0 -> {
                val score = value as Int
                // The Int goes through its string form, so a score of 1500 is formatted from
                // "1500".
                activity.binding.footerView.text =
                    CurrencyFormatter.format(score.toString())
            }
            1 -> {
                val errorMessage = value as String
                ToastUtils.showMessage(activity, errorMessage)
            }
            else -> {
                val selectedTabEvent = value as NftPriceChangeEvent
                AnalyticsTracker.dispatchEvent(
                    "loyalty_tab_clicked",
                    true,
                    true,
                    false,
                    AnalyticsParam("tab", LoyaltyTab.fromPosition(selectedTabEvent.position).tab)
                )
                // The referral link container is shown only on the quests tab and hidden on every
                // other.
                activity.binding.containerReferralLink.visibility =
                    if (selectedTabEvent.position != LoyaltyTab.TAB_QUESTS.tabIndex) View.GONE else View.VISIBLE
            }
        }
    }
}
