// Stand-in for the app's backend: routes of part account_billing_ads, session 34 — Twitter's OAuth 1.0a endpoints
// for the sign-in with Twitter (app.auth.TwitterOAuth, ScribeJava): a request token for the consumer key and callback
// the app signs with, the authorization page that hands the callback its verifier, and the access token for a
// request token and its verifier. Token answers are form-encoded text, as OAuth 1.0a answers them.
package stubs.server

import java.net.URLDecoder
import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap

/** A request token: its secret, the app's callback, and the verifier once the user allowed the sign-in. */
private class TwitterRequestToken(val secret: String, val callback: String, var verifier: String? = null)

/**
 * Per backend: the access tokens issued, token -> secret (AcctS35Routes signs in with them). The consent page stands
 * for one Twitter user, so a consumer key gets the same access token each time, as Twitter's own do.
 */
internal val twitterAccessTokens: MutableMap<Backend, MutableMap<String, String>> = Collections.synchronizedMap(WeakHashMap())
private val accessTokenByKey: MutableMap<Backend, MutableMap<String, String>> = Collections.synchronizedMap(WeakHashMap())

/** Per backend: request token -> its state. */
private val twitterTokens: MutableMap<Backend, MutableMap<String, TwitterRequestToken>> = Collections.synchronizedMap(WeakHashMap())

/** The oauth_* parameters of the request's `Authorization: OAuth k="v", ...` header (and its query). */
private fun oauthParams(r: Request): Map<String, String> {
    val header = r.header("Authorization")?.takeIf { it.startsWith("OAuth ") }?.removePrefix("OAuth ").orEmpty()
    val fromHeader = Regex("""(\w+)="([^"]*)"""").findAll(header)
        .associate { it.groupValues[1] to URLDecoder.decode(it.groupValues[2], "UTF-8") }
    return r.query.filterKeys { it.startsWith("oauth_") } + fromHeader
}

/**
 * POST v4/oauth/twitter/request_token (OAuth header with oauth_consumer_key and oauth_callback):
 * `oauth_token=&oauth_token_secret=&oauth_callback_confirmed=true`, a new token; 400 without key or callback.
 * GET v4/oauth/twitter/authorize?oauth_token=: the stand-in's consent page, whose link is the app's callback with the
 * token and a new oauth_verifier; 404 a token never issued.
 * POST v4/oauth/twitter/access_token (OAuth header with oauth_token and oauth_verifier): `oauth_token=&oauth_token_secret=`,
 * the access token (the same one for a consumer key each time); 401 a token never authorized or a wrong verifier (the request token is spent either way).
 * Null for any other route.
 */
fun Backend.acctS34Route(r: Request): Reply? {
    if (r.path.size != 3 || r.path[0] != "oauth" || r.path[1] != "twitter") return null
    val tokens = twitterTokens.getOrPut(this) { Collections.synchronizedMap(mutableMapOf()) }
    val oauth = oauthParams(r)
    return when (r.path[2]) {
        "request_token" -> {
            if (oauth["oauth_consumer_key"].isNullOrEmpty()) return Reply.error(400, "No consumer key")
            val callback = oauth["oauth_callback"]?.takeIf { it.isNotEmpty() } ?: return Reply.error(400, "No callback")
            val token = "rt-" + UUID.randomUUID()
            val secret = UUID.randomUUID().toString()
            tokens[token] = TwitterRequestToken(secret, callback)
            Reply.ok(HtmlPage("oauth_token=$token&oauth_token_secret=$secret&oauth_callback_confirmed=true"))
        }
        "authorize" -> {
            val token = r.query["oauth_token"]
            val state = token?.let { tokens[it] } ?: return Reply.error(404, "No such request token")
            val verifier = UUID.randomUUID().toString().take(8)
            state.verifier = verifier
            val link = state.callback + (if ('?' in state.callback) "&" else "?") + "oauth_token=$token&oauth_verifier=$verifier"
            Reply.ok(HtmlPage("<html><body><a id=\"allow\" href=\"$link\">Authorize app</a></body></html>"))
        }
        "access_token" -> {
            val state = oauth["oauth_token"]?.let { tokens.remove(it) }
            if (state?.verifier == null || state.verifier != oauth["oauth_verifier"]) return Reply.error(401, "Invalid request token or verifier")
            val issued = twitterAccessTokens.getOrPut(this) { Collections.synchronizedMap(mutableMapOf()) }
            val token = accessTokenByKey.getOrPut(this) { mutableMapOf() }.getOrPut(oauth["oauth_consumer_key"].orEmpty()) {
                ("at-" + UUID.randomUUID()).also { issued[it] = UUID.randomUUID().toString() }
            }
            Reply.ok(HtmlPage("oauth_token=$token&oauth_token_secret=${issued[token]}"))
        }
        else -> null
    }
}
