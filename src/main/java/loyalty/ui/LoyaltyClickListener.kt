/*
 * Handles the loyalty screen's buttons for the given LoyaltyActivity. The clicked view is never
 * used. Action 0 closes the activity. Action 1 logs a share event, copies the text currently in
 * sideView, and shows a copied toast. Every other action opens InviteFriendsQrActivity; 2 and the
 * rest differ only in the event name and flag they log.
 */
package loyalty.ui

import android.content.Intent
import android.view.View
import com.fenmetix.crypto.R
import com.fenmetix.crypto.loyalty.invite_friends.InviteFriendsQrActivity
import com.fenmetix.crypto.loyalty.main.LoyaltyActivity
import app.analytics.AnalyticsTracker
import toast.ToastUtils

class LoyaltyClickListener(
    private val activity: LoyaltyActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // One listener class serves several buttons; action picks the behaviour.
        // anything other than 0 to 2 takes the last branch.
        when (action) {
            0 -> {
                activity.finish()
            }
            1 -> {
                AnalyticsTracker.trackShareLinkCopied("loyalty")
                // The text is read at click time, so it copies whatever the view shows then.
                ToastUtils.copyToClipboard(
                    activity,
                    activity.binding.sideView.text.toString()
                )
                ToastUtils.showToast(activity, R.string.msg_copied_to_clipboard)
            }
            2 -> {
                AnalyticsTracker.dispatchEvent("invite_friends_clicked", true)
                activity.startActivity(
                    Intent(activity, InviteFriendsQrActivity::class.java)
                )
            }
            else -> {
                AnalyticsTracker.dispatchEvent("qr_code_clicked")
                activity.startActivity(
                    Intent(activity, InviteFriendsQrActivity::class.java)
                )
            }
        }
    }
}
