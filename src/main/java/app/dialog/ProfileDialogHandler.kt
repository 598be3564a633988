/*
 * Handles follow-ups from profile dialogs and sessions, picked by kind. Kind 1 opens the
 * delete-account confirmation, whose listener is kind 3, which falls into the else branch. Kind 2
 * and the else branch raise the view model's loading flag and send the logout or deletion request.
 * Responses go to ProfileResponseHandler or ProfileRequestCallback. Kind 0 finishes a logout.
 */
package app.dialog

import android.content.Intent
import auth.ResponseCallback
import app.analytics.AnalyticsTracker
import app.holders.BaseActivity
import app.session.SessionManager
import app.ui.misc.ActionsOrientation
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.more.profile.ProfileFragment
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody

// Dialog and session callbacks of the profile screen, chosen by kind
class ProfileDialogHandler(val profile: ProfileFragment, val kind: Int) : () -> Unit
{
	override fun invoke() {
		when (kind) {
			0 -> {
				// The callback can arrive after the fragment is detached, and requireActivity
				// would then throw.
				if (profile.isAdded)
				{
					(profile.requireActivity() as? BaseActivity)?.showProgress(false)
					val portfolioSyncIntent = Intent("portfolios_broadcast").apply {
						// This extra asks portfolio receivers to reload while showing loading.
						putExtra("extra_key_update_with_loading", true)
					}
					profile.requireActivity().sendBroadcast(portfolioSyncIntent)
					profile.requireActivity().sendBroadcast(Intent("profile_update"))
					profile.requireActivity().onBackPressedDispatcher.onBackPressed()
				}
			}
			1 -> {
				AnalyticsTracker.dispatchEvent("delete_account_clicked", true)
				val title = profile.getString(R.string.title_delete_account)
				val message = profile.getString(R.string.msg_delete_account_confirm)
				val actionText = profile.getString(R.string.action_cancel)
				val confirmText = profile.getString(R.string.action_delete_account)
				val iconRes = R.attr.colorRed
				val listener = ProfileDialogHandler(profile, 3)
				val dialog = ConfirmationDialogFragment(title, message, actionText, confirmText, iconRes, ActionsOrientation.HORIZONTAL, null, listener, null, null, true)
				dialog.show(profile.childFragmentManager, null)
			}
			2 -> {
				val presenter = profile.viewModel()

				presenter.loading.postValue(true)
				// Logged-in state is cleared before the request is sent, whatever the server
				// answers.
				SessionManager.loggedIn = false
				val handler = ProfileResponseHandler(presenter, 0)
				val service = ApiClient.instance
				val callback = ResponseCallback(handler)
				// POST with token headers and an empty JSON object as the body.
				service.sendRequest(
					ApiClient.baseUrl + "v4/auth/logout",
					HttpMethod.POST,
					ApiClient.headersWithToken(),
					"{}".toRequestBody(ApiClient.jsonMediaType),
					callback
				)
			}
			else -> {
				AnalyticsTracker.dispatchEvent("delete_account_confirmed", true)
				val presenter = profile.viewModel()

				presenter.loading.postValue(true)
				val result = ProfileRequestCallback(presenter, 0)
				// DELETE with default headers and no body.
				ApiClient.delete(null, ApiClient.baseUrl + "v2/sessions/account", HttpMethod.DELETE, ApiClient.defaultHeaders(), null, result)
			}
		}
	}
}
