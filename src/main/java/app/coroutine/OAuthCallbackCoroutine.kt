/*
 * Finishes the OAuth redirect: the verifier from the callback URI is exchanged on the IO
 * dispatcher for an access token, whose token and secret become the auth map for the view model's
 * login; a missing verifier or failed exchange ends in authFailedLiveData instead.
 */
package app.coroutine

import android.net.Uri
import app.analytics.AnalyticsEvent
import app.auth.TwitterOAuth
import com.github.scribejava.core.model.OAuth1AccessToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Completes the OAuth callback on a background dispatcher.
 * Exchanges the request token for an access token, then
 * logs in with the resulting auth params map.
 */
internal class OAuthCallbackCoroutine(
    private val owner: ConnectWalletViewModel,
    private val uri: Uri,
) {
    suspend operator fun invoke() {
        val token: OAuth1AccessToken? = withContext(Dispatchers.IO) {
            // Every branch resumes exactly once with a token or null, so exceptions never escape
            // and the caller never hangs.
            suspendCoroutine { cont ->
                try {
                    val authorizationCode = uri.getQueryParameter("oauth_verifier")
                    if (authorizationCode != null) {
                        // Uses the request token that AuthUrlCoroutine stored on TwitterOAuth, so
                        // that step must run first.
                        cont.resume(TwitterOAuth.service.getAccessToken(
                            TwitterOAuth.requestToken, authorizationCode))
                    } else {
                        cont.resume(null)
                    }
                } catch (e: Exception) {
                    cont.resume(null)
                }
            }
        }
        val params = if (token != null) {
            HashMap<String, String>().apply {
                put("auth_token", token.token)
                put("auth_token_secret", token.tokenSecret)
            }
        } else null

        if (params != null) {
            owner.loginWithAuthMap(params)
        } else {
            owner.authFailedLiveData.value = AnalyticsEvent(null)
        }
    }
}
