package app.dialog

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.session.SessionManager
import base.BaseKtActivity
import com.bumptech.glide.Glide
import com.fenmetix.crypto.billing.account_limits.AccountLimitsFragment
import com.fenmetix.crypto.home.more.change_password.ChangePasswordFragment
import com.fenmetix.crypto.home.more.edit_username.EditUsernameFragment
import com.fenmetix.crypto.home.more.profile.ProfileFragment
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.AssignedWalletsFragment
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import dialog.ActionsOrientation
import helpers.ContextUtils
import app.image.ImageLoader
import options.ImageOptions
import transformation.BorderTransformation
import util.Analytics
import util.UiUtils

// The rest of ProfileClickHandler: the profile row whose screen is not in the build
// (assigned wallets: AssignedWalletsFragment). Move this kind back into ProfileClickHandler when
// it compiles, then delete this file.
// Click and observer callbacks of the profile screen, chosen by kind
class ProfileClickHandler(val profile: ProfileFragment, val kind: Int) : (Any?) -> Unit
{
	// The kind picks which screen event this instance handles; the argument must match that
	// event's type or the cast throws.
	override fun invoke(o: Any?) {
		when (kind) {
			11 -> {
				o as View
				Analytics.track("profile_wallet_clicked")
				profile.homeActivity().openFragmentWithAnimations(AssignedWalletsFragment(), 2130772002, 2130772003)
			}
		}
	}
}
