package app.dialog

import android.content.Intent
import auth.ResponseCallback
import app.session.SessionManager
import base.BaseKtActivity
import com.fenmetix.crypto.home.more.profile.ProfileFragment
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import dialog.ActionsOrientation
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody
import util.Analytics
import util.UiUtils

// The rest of ProfileDialogHandler: account deletion, reached from the account settings
// dialog (AccountSettingsDialogFragment, not in the build; ProfileClickHandler.2 kind 10), and its
// request callback ProfileRequestCallback. Move these kinds back into ProfileDialogHandler when they
// compile, then delete this file.
// Dialog and session callbacks of the profile screen, chosen by kind
class ProfileDialogHandler(val profile: ProfileFragment, val kind: Int) : () -> Unit
{
	// Kind 0 runs after the session is cleared, 1 asks to confirm account deletion, 2 logs out,
	// and any other kind deletes the account.
	override fun invoke() {
		when (kind) {
			1 -> {
				Analytics.track("delete_account_clicked", true)
				val title = profile.getString(2132017193)
				val message = profile.getString(2132017191)
				val actionText = profile.getString(2132017227)
				val confirmText = profile.getString(2132017194)
				val iconRes = 2130969043
				// Kind 3 falls to the else branch, which sends the delete request.
				val listener = ProfileDialogHandler(profile, 3)
				val dialog = ConfirmationDialogFragment(title, message, actionText, confirmText, iconRes, ActionsOrientation.HORIZONTAL, null, listener, null, null, true)
				dialog.show(profile.childFragmentManager, null)
			}
			else -> {
				Analytics.track("delete_account_confirmed", true)
				val presenter = profile.viewModel()

				presenter.loading.l(true)
				val service = ApiClient.instance
				val result = ProfileRequestCallback(presenter, 0)
				// The delete request carries no body and uses the default headers, not the session
				// headers.
				service.sendRequestWithTag(null, ApiClient.baseUrl + "v2/sessions/account", HttpMethod.DELETE, ApiClient.defaultHeaders(), null, result)
			}
		}
	}
}
