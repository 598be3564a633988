/*
 * Turns taps on the referral-invite controls into one of two actions, chosen by the id fixed at
 * construction: copying the current user's referral link to the clipboard with a toast, or sending
 * that link through a system share chooser.
 */
package app.invite

import android.content.Intent
import android.view.View
import app.analytics.AnalyticsTracker
import app.session.UserSession
import toast.ToastUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.loyalty.invite_friends.InviteFriendsQrActivity

class InviteFriendsQrClickListener(
    val activity: InviteFriendsQrActivity, val enumId: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (enumId) {
            EnumId.COPY_LINK -> {
                AnalyticsTracker.trackShareLinkCopied("invite_friends")
                ToastUtils.copyToClipboard(activity, UserSession.currentUser()?.getReferralLink())
                ToastUtils.showToast(activity, R.string.copied)
            }

            // Any other id shares the referral link
            else -> {
                AnalyticsTracker.dispatchEvent("share_link_clicked")
                // ACTION_SEND with type text/plain offers the link to any app that accepts plain
                // text, and the same header string serves as subject and title.
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.referal_share_header))
                intent.putExtra(Intent.EXTRA_TEXT, UserSession.currentUser()?.getReferralLink())
                intent.putExtra(Intent.EXTRA_TITLE, activity.getString(R.string.referal_share_header))
                // The chooser makes the system show the app picker every time instead of a
                // remembered default.
                val shareIntent = Intent.createChooser(intent, activity.getString(R.string.referal_share_header))
                activity.startActivity(shareIntent)
            }
        }
    }

    object EnumId {
        const val COPY_LINK = 0
    }
}
