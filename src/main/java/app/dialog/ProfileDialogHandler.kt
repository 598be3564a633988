package app.dialog

import android.content.Intent
import auth.ResponseCallback
import app.holders.BaseActivity
import app.session.SessionManager
import com.fenmetix.crypto.home.more.profile.ProfileFragment
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody

// Dialog and session callbacks of the profile screen, chosen by kind
class ProfileDialogHandler(val profile: ProfileFragment, val kind: Int) : () -> Unit
{
	// Kind 0 runs after the session is cleared, 1 asks to confirm account deletion, 2 logs out,
	// and any other kind deletes the account.
	override fun invoke() {
		when (kind) {
			0 -> {
				// Skipped when the fragment is detached, since requireActivity would throw there.
				if (profile.isAdded)
				{
					(profile.requireActivity() as? BaseActivity)?.showProgress(false)
					// Asks the portfolio screens to reload and show loading while they do.
					val portfolioSyncIntent = Intent("portfolios_broadcast").apply {
						putExtra("extra_key_update_with_loading", true)
					}
					profile.requireActivity().sendBroadcast(portfolioSyncIntent)
					profile.requireActivity().sendBroadcast(Intent("profile_update"))
					// Leaves the profile screen once the session is gone.
					profile.requireActivity().onBackPressedDispatcher.onBackPressed()
				}
			}
			2 -> {
				val presenter = profile.viewModel()

				presenter.loading.postValue(true)
				// The logged-in flag is cleared before the logout request is sent, so it is
				// already false whether or not the request succeeds.
				SessionManager.loggedIn = false
				val handler = ProfileResponseHandler(presenter, 0)
				val service = ApiClient.instance
				val callback = ResponseCallback(handler)
				service.sendRequest(
					ApiClient.baseUrl + "v4/auth/logout",
					HttpMethod.POST,
					ApiClient.headersWithToken(),
					"{}".toRequestBody(ApiClient.jsonMediaType),
					callback
				)
			}
		}
	}
}
