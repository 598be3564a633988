// Stand-in for the app's backend: routes of part account_billing_ads, session 35 — the sign-in with Twitter's access
// token (app.coroutine.OAuthCallbackCoroutine -> ConnectWalletViewModel.loginWithAuthMap): v4/auth/login with the
// auth_token/auth_token_secret the stand-in's v4/oauth/twitter/access_token issued (AcctS34Routes.kt).
package stubs.server

import java.util.UUID

/**
 * POST v4/auth/login {auth_token, auth_token_secret}: `{sessionToken, isNew, tfaEnabled}`, a session of the account that
 * Twitter token signed in with, made on its first sign-in (isNew); 401 a token the stand-in never issued or a wrong
 * secret. Null for any other route (an email sign-in goes on to the auth route).
 */
fun Backend.acctS35Route(r: Request): Reply? {
    if (r.path != listOf("auth", "login") || r.method != "POST") return null
    val token = r.param("auth_token") ?: return null
    val secret = twitterAccessTokens[this]?.get(token)
    if (secret == null || secret != r.param("auth_token_secret")) return Reply.error(401, "Invalid Twitter token")
    val account = accounts.values.firstOrNull { it.twitterToken == token }
    val a = account ?: Account("twitter:$token").also {
        it.twitterToken = token
        it.username = "twitter_" + token.takeLast(6)
        it.displayName = it.username
        accounts[it.id] = it
    }
    val session = "token-" + UUID.randomUUID()
    sessions[session] = Session(session, a.id, r.param("deviceName"), System.currentTimeMillis(), r.header("platform"), r.header("UUID"))
    return Reply.ok(mapOf("sessionToken" to session, "isNew" to (account == null), "tfaEnabled" to false))
}
