/*
 * Routes a message from the invite-friends QR screen by type: type 0 shows it as a warning toast,
 * and any other type writes it into the screen's subtitle.
 */
package app.invite

import app.utils.toastWarning
import com.fenmetix.crypto.loyalty.invite_friends.InviteFriendsQrActivity

class InviteFriendsQrCallback(
    private val activity: InviteFriendsQrActivity,
    private val type: Int
) : (String) -> Unit {
    override fun invoke(message: String) {
        when (type) {
            0 -> {
                activity.toastWarning(message)
            }
            else -> {
                activity.binding.subtitle.text = message
            }
        }
    }
}
