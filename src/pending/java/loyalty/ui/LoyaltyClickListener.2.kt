package loyalty.ui

import android.content.Intent
import android.view.View
import com.fenmetix.crypto.loyalty.invite_friends.InviteFriendsQrActivity
import com.fenmetix.crypto.loyalty.main.LoyaltyActivity
import app.analytics.AnalyticsTracker

// The rest of LoyaltyClickListener: its actions that open the invite-friends QR screen
// (InviteFriendsQrActivity is not in the build). Move these branches back into
// LoyaltyClickListener.onClick's when once it compiles, then delete this file.
class LoyaltyClickListener(
    private val activity: LoyaltyActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // anything other than 0 to 2 takes the last branch.
        when (action) {
            2 -> {
                // Branches 2 and the default open the same screen and differ only in the analytics
                // event sent.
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
