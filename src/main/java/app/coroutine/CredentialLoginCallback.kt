package app.coroutine

import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.session.ApiCallback
import kotlinx.coroutines.launch
import captcha.CaptchaType

/**
 * Callback for the email signup request.
 *
 * On an error, passes a captcha retry that signs up again with email.
 */
internal class CredentialLoginCallback(
    private val owner: ConnectWalletViewModel,
    private val type: CaptchaType,
    private val username: String,
    private val password: String,
) : ApiCallback() {

    override fun onFailure(code: Int, errorMessage: String?) {
        // Kind 5 is not listed in CaptchaLoginCallback, so it falls through to a GeeTest email
        // signup regardless of type.
        owner.handleAuthError(
            type, code, errorMessage,
            CaptchaLoginCallback(owner, username, password, kind = 5),
        )
    }

    override fun onSessionExpired() {
        owner.viewModelScope.launch {
            // Unlike CaptchaLoginListener, this path does not log out of Intercom or clear the
            // saved session.
            owner.checkPortfolioLimit()
            owner.loadingLiveData.value = false
            owner.errorLiveData.value = AnalyticsEvent(null)
        }
    }

}
