package loyalty.ui

import android.view.View
import com.fenmetix.crypto.R
import com.fenmetix.crypto.loyalty.main.LoyaltyActivity
import app.analytics.AnalyticsTracker
import toast.ToastUtils

class LoyaltyClickListener(
    private val activity: LoyaltyActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // One listener class serves several buttons; action picks the behaviour. Actions 2 and
        // above (the invite-friends QR screen) are in LoyaltyClickListener.2.kt (pending).
        when (action) {
            0 -> {
                activity.finish()
            }
            1 -> {
                AnalyticsTracker.trackShareLinkCopied("loyalty")
                // Copies whatever text sideView shows at click time, so the link must already be
                // displayed.
                ToastUtils.copyToClipboard(
                    activity,
                    activity.binding.sideView.text.toString()
                )
                ToastUtils.showToast(activity, R.string.msg_copied_to_clipboard)
            }
        }
    }
}
