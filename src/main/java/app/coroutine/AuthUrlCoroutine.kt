package app.coroutine

import app.auth.TwitterOAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Requests the OAuth request token and authorization URL,
 * then posts it to [ConnectWalletViewModel.authLiveData] for the UI to observe.
 */
internal class AuthUrlCoroutine(
    private val owner: ConnectWalletViewModel,
) {
    suspend operator fun invoke() {
        // Token requests are network calls, so they run on IO; any failure yields null.
        val authUrl = withContext(Dispatchers.IO) {
            try {
                val twitterOAuth = TwitterOAuth.service
                // The request token is kept in shared state because the OAuth callback later
                // exchanges it for the access token.
                TwitterOAuth.requestToken = twitterOAuth.requestToken
                twitterOAuth.getAuthorizationUrl(TwitterOAuth.requestToken)
            } catch (e: Exception) {
                null
            }
        }
        // On failure nothing is posted, so the UI gets no URL and no error.
        if (authUrl != null) {
            owner.authLiveData.value = authUrl
        }
    }
}
