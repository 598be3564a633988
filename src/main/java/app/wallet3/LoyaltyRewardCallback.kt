package app.wallet3

import android.view.View
import app.analytics.openLink
import com.fenmetix.crypto.loyalty.reward_details.LoyaltyRewardDetailActivity
import app.ui.showMessage

// kind 0 opens a link, 1 shows the loading state of the action button, anything else shows a message
class LoyaltyRewardCallback(private val activity: LoyaltyRewardDetailActivity, private val kind: Int) :
    (Any?) -> Any? {
    override operator fun invoke(v: Any?): Any? {
        // Each branch casts v to the type its kind expects, and a mismatched value throws
        // ClassCastException.
        when (kind) {
            0 -> activity.openLink(v as String, true)
            1 -> {
                val loading = v as Boolean
                // Progress and button state change together, so the action is unusable exactly
                // while loading.
                activity.binding.progressBarButton.visibility = if (loading) View.VISIBLE else View.GONE
                activity.binding.actionButton.isEnabled = !loading
                activity.binding.actionButton.isClickable = !loading
            }
            else -> showMessage(activity, v as String)
        }
        return Unit
    }
}
