/*
 * Turns login request outcomes into view model state. A two-factor prompt is logged and treated as
 * success, failures go to the view model's error handler with the optional captcha retry, and an
 * expired session clears SDK identities and any stored session before reloading portfolios and
 * resetting loading and error state.
 */
package app.coroutine

import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.session.BaseWalletCallback
import app.session.SessionManager
import app.session.UserSession
import com.iterable.iterableapi.IterableApi
import io.intercom.android.sdk.Intercom
import kotlinx.coroutines.launch
import notifier.ErrorNotifier
import captcha.CaptchaType

/**
 * Callback for login requests.
 *
 * Errors are passed to [ConnectWalletViewModel.handleAuthError] together
 * with [callback] for a captcha retry.
 */
internal class CaptchaLoginListener(
    private val owner: ConnectWalletViewModel,
    private val type: CaptchaType?,
    private val callback: ((String) -> Unit)?,
) : BaseWalletCallback() {

    override fun onTwoFactorRequired(captchaToken: String) {

        AnalyticsTracker.dispatchEvent("2f_prompted")

        // Reaching two-factor counts as a successful login: the prompt's token becomes the result.
        onLoginSuccess(captchaToken)
    }

    override fun onFailure(code: Int, errorMessage: String?) {
        owner.handleAuthError(type, code, errorMessage, callback)
    }

    override fun onSessionExpired() {
        // Launched in viewModelScope so the LiveData writes below run on the main thread.
        owner.viewModelScope.launch {
            // An IllegalStateException from either SDK call is caught so the remaining cleanup
            // still runs.
            try {
                Intercom.client().logout()
            } catch (_: IllegalStateException) {
            }
            try {
                IterableApi.getInstance().setUserId(null)
            } catch (ex: IllegalStateException) {
                ex.printStackTrace()
            }
            if (UserSession.getSessionToken() != null) {
                SessionManager.clearSessionData(owner.getApplication())
            }
            owner.checkPortfolioLimit()
            owner.loadingLiveData.value = false
            owner.errorLiveData.value = AnalyticsEvent(null)
        }
    }

    /**
     * Stores [captchaToken] as the connection source, stops loading and
     * delivers it to [ConnectWalletViewModel.successLiveData].
     */
    private fun onLoginSuccess(captchaToken: String) {
        owner.connectionSource = captchaToken
        owner.loadingLiveData.value = false
        ErrorNotifier.post(captchaToken, owner.successLiveData)
    }
}
