/*
 * Runs one profile-screen callback, picked by the kind fixed at construction, and casts the
 * argument to the type that branch expects: View for clicks, Boolean for loading, String for
 * messages, Unit for logout and deletion events, ProfileInfo for user data. Click branches open
 * fragments through profile.homeActivity().openFragment, or show dialogs on
 * profile.childFragmentManager. Those dialogs get a ProfileDialogHandler with its own kind, and
 * that handler carries on the flow. Kind 4 fills the header views from the user data and then
 * broadcasts "profile_update". An argument of the wrong type throws ClassCastException at the
 * cast.
 */
package app.dialog

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.AnalyticsTracker
import app.holders.BaseActivity
import app.session.SessionManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenmetix.crypto.billing.account_limits.AccountLimitsFragment
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.more.account_settings.AccountSettingsDialogFragment
import com.fenmetix.crypto.home.more.edit_email.EditEmailFragment
import com.fenmetix.crypto.home.more.login_sessions.LoginSessionsFragment
import com.fenmetix.crypto.home.more.profile.ChangePasswordFragment
import com.fenmetix.crypto.home.more.edit_username.EditUsernameFragment
import com.fenmetix.crypto.home.more.profile.ProfileFragment
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.AssignedWalletsFragment
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import app.ui.misc.ActionsOrientation
import app.ui.showMessage
import app.image.ImageLoader
import transformation.BorderTransformation
import util.ResourceDimensionUtils
import util.ThemeUtils
import utils.DisplayUtils
import utils.MessageUtils

// Click and observer callbacks of the profile screen, chosen by kind
class ProfileClickHandler(val profile: ProfileFragment, val kind: Int) : (Any?) -> Unit
{
	override fun invoke(o: Any?) {
		// Kind 13 and every unlisted kind, negative ones included, end up in the same
		// onProfileActionClicked call.
		when (kind) {
			0 -> {
				// The cast only checks the type; the View itself is not used.
				o as View
				profile.homeActivity().openFragment(EditEmailFragment())
			}
			1 -> {
				// A null value throws at the `!!`, and an activity that is not a BaseActivity
				// throws at the cast.
				val loading = o as Boolean?
				(profile.requireActivity() as BaseActivity).showProgress(loading!!)
			}
			// A null message is passed to showMessage unchanged.
			2 -> showMessage(profile.requireContext(), o as String?)
			3 -> {
				o as Unit
				// ProfileDialogHandler kind 0 finishes the logout. If the fragment is still added,
				// it hides progress, broadcasts the portfolio and profile updates and goes back.
				SessionManager.logout2(profile.requireActivity().application, ProfileDialogHandler(profile, 0))
			}
			4 -> {
				// A null ProfileInfo throws NullPointerException here.
				val user = (o as ProfileInfo?)!!
				val binding = profile.binding
				val name = user.name
				// The same name also fills the header name view.
				binding.tvProfileName.text = name
				(binding.tvProfileSubtitle as AppCompatTextView).text = user.subtitle
				(binding.tvProfileHeaderName as AppCompatTextView).text = name
				binding.tvProfileCaption.text = user.caption
				val tvRank = binding.tvProfileAccountTypeLabel
				val accountType = user.accountType
				// A null account type hides the label, but the text is still assigned.
				tvRank.visibility = if (accountType != null) View.VISIBLE else View.GONE
				tvRank.text = accountType
				val rankColors = user.accountTypeColors?.toIntArray()
				// A gradient needs at least two colors. With a null list or a single color the
				// label keeps its current background; [c1, c2] gives a left-to-right blend.
				if ((rankColors?.size ?: 0) >= 2) {
					val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, rankColors)
					// The 4dp radius is converted to pixels for the current screen density.
					gradientDrawable.cornerRadius = DisplayUtils.dpToPx(profile.requireContext(), 4f)
					tvRank.background = gradientDrawable
				}
				tvRank.text = accountType

				val imgAvatar = binding.ivProfileAvatar as AppCompatImageView
				// The avatar gets a 2dp border in the theme's accent color.
				val borderWidth = ResourceDimensionUtils.dpToPx(profile.requireContext(), 2)
				val context = profile.requireContext()
				val borderColor = ThemeUtils.getColorFromAttr(context, R.attr.colorAccent)
				val glide = Glide.with(imgAvatar.context)
				// A missing or failed avatar shows the same placeholder drawable, and the border
				// is applied only to the loaded bitmap.
				ImageLoader.buildRequest(user.avatarUrl, glide)
					.placeholder(R.drawable.ic_profile_avatar_placeholder)
					.error(R.drawable.ic_profile_avatar_placeholder)
					.apply(RequestOptions.bitmapTransform(BorderTransformation(borderWidth, borderColor)))
					.into(imgAvatar)
				// This is sent only after every view is updated.
				profile.requireActivity().sendBroadcast(Intent("profile_update"))
			}
			5 -> {
				o as Unit
				// The deletion notice is shown first, then the same logout path as kind 3 runs.
				MessageUtils.showMessage(profile.requireContext(), R.string.msg_account_deleted)
				SessionManager.logout2(profile.requireActivity().application, ProfileDialogHandler(profile, 0))
			}
			6 -> {
				o as View
				profile.homeActivity().openFragment(EditUsernameFragment())
			}
			7 -> {
				o as View
				profile.homeActivity().openFragment(AccountLimitsFragment())
			}
			8 -> {
				o as View
				// The analytics event goes out before navigation starts.
				AnalyticsTracker.dispatchEvent("change_password_clicked", true)
				profile.homeActivity().openFragment(ChangePasswordFragment(), R.anim.slide_in_from_right, R.anim.slide_out_to_left_slow)
			}
			9 -> {
				o as View
				profile.homeActivity().openFragment(LoginSessionsFragment())
			}
			10 -> {
				o as View
				// Handler kind 1 lets the settings dialog open the delete-account confirmation.
				val accountSettingsDialog = AccountSettingsDialogFragment(ProfileDialogHandler(profile, 1))
				// The child fragment manager ties the dialog's lifetime to the profile fragment.
				val supportFragmentManager = profile.childFragmentManager
				accountSettingsDialog.show(supportFragmentManager, null)
			}
			11 -> {
				o as View
				AnalyticsTracker.dispatchEvent("profile_wallet_clicked")
				profile.homeActivity().openFragment(AssignedWalletsFragment(), R.anim.slide_in_from_right, R.anim.slide_out_to_left_slow)
			}
			12 -> {
				o as View
				val title = profile.getString(R.string.label_logout_confirm)
				val confirmText = profile.getString(R.string.action_logout)
				val iconRes = R.attr.colorRed
				// Handler kind 2 sends the logout request once the user confirms.
				val listener = ProfileDialogHandler(profile, 2)
				val actionText = profile.getString(R.string.action_cancel)
				// Unlike the delete-account dialog, the first argument is null and the confirm
				// title goes in the second slot.
				val newInstance = ConfirmationDialogFragment(null, title, actionText, confirmText, iconRes, ActionsOrientation.HORIZONTAL, null, listener, null, null, true)
				val supportFragmentManager = profile.childFragmentManager
				newInstance.show(supportFragmentManager, null)
			}
			13 -> {
				o as View
				profile.onProfileActionClicked()
			}
			else -> {
				o as View
				profile.onProfileActionClicked()
			}
		}
	}
}
