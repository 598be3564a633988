package app.auth

import com.github.scribejava.core.builder.ServiceBuilder
import com.github.scribejava.core.builder.api.DefaultApi10a
import com.github.scribejava.core.model.OAuth1RequestToken
import com.github.scribejava.core.oauth.OAuth10aService
import net.api.ApiClient

/**
 * The Twitter sign-in's OAuth 1.0a service (ScribeJava) and the request token between the authorization URL and the
 * callback (app.coroutine.AuthUrlCoroutine, OAuthCallbackCoroutine). Sign-in with
 * Twitter is a stand-in: the endpoints are the backend's (ApiClient.BASE_URL, the api.base.url setting) and the
 * consumer key is no real key.
 */
object TwitterOAuth {
    private const val CONSUMER_KEY = "fenmetix-stand-in"
    private const val CONSUMER_SECRET = "fenmetix-stand-in-secret"
    /** The app's return link; LoginActivity takes it (the manifest's filter). */
    const val CALLBACK = "com.example.portfolio://twitter"

    private object Api : DefaultApi10a() {
        override fun getRequestTokenEndpoint() = ApiClient.BASE_URL + "v4/oauth/twitter/request_token"
        override fun getAccessTokenEndpoint() = ApiClient.BASE_URL + "v4/oauth/twitter/access_token"
        override fun getAuthorizationBaseUrl() = ApiClient.BASE_URL + "v4/oauth/twitter/authorize"
    }

    val service: OAuth10aService by lazy {
        ServiceBuilder(CONSUMER_KEY).apiSecret(CONSUMER_SECRET).callback(CALLBACK).build(Api)
    }

    /** The request token AuthUrlCoroutine got; OAuthCallbackCoroutine exchanges it for the access token. */
    var requestToken: OAuth1RequestToken? = null
}
