// Stand-in for the app's backend: routes of part connections_walletconnect, session 34 — the hub's Phantom page
// (wallet.PhantomViewModel: phantomConnectCoroutine asks a link for Phantom, phantomSignCoroutine hands Phantom's answer
// back; WalletConnectApi.getLinkUrl / postLinkCallback).
package stubs.server

import com.google.gson.JsonParser
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Base64
import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap

/** The link sessions made (session id -> the connection id it was made for), per backend. */
private val linkSessions: MutableMap<Backend, MutableMap<String, String>> = Collections.synchronizedMap(WeakHashMap())

/**
 * GET v1/connect_wallet/{id}/link?redirectUrl=: `{url, id}`, a new link session: the Phantom connect link (its
 * `redirect_link` the redirectUrl sent) and the session's id. POST v1/connect_wallet/{id}/link/callback `{url, id}`:
 * Phantom's answer (the deeplink it opened, `url`) to the session `id`: `{walletAddress, id, chainId}`, the wallet its
 * `data` names (the stand-in Phantom's `data`: Base64 of `{public_key, session}`, taken as verified), a new session id and
 * the chain "solana". 400 an unknown session, an answer Phantom refused (`errorCode`) or without a public key. Null for
 * any other route.
 */
fun Backend.connS34Route(r: Request): Reply? {
    val p = r.path
    if (p.size < 3 || p[0] != "connect_wallet" || p[2] != "link") return null
    val sessions = linkSessions.getOrPut(this) { Collections.synchronizedMap(mutableMapOf()) }
    if (r.method == "GET" && p.size == 3) {
        val session = UUID.randomUUID().toString()
        sessions[session] = p[1]
        val redirect = URLEncoder.encode(r.param("redirectUrl").orEmpty(), "UTF-8")
        return Reply.ok(mapOf("url" to "https://phantom.app/ul/v1/connect?app_url=${URLEncoder.encode(r.base, "UTF-8")}" +
            "&cluster=mainnet-beta&redirect_link=$redirect&dapp_encryption_public_key=$session", "id" to session))
    }
    if (r.method != "POST" || p.size != 4 || p[3] != "callback") return null
    val session = r.param("id")
    if (session == null || sessions[session] != p[1]) return Reply.error(400, "Unknown link session")
    val query = runCatching { URI(r.param("url").orEmpty()).rawQuery }.getOrNull().orEmpty().split("&")
        .mapNotNull { it.split("=", limit = 2).takeIf { kv -> kv.size == 2 } }
        .associate { (k, v) -> k to URLDecoder.decode(v, "UTF-8") }
    query["errorCode"]?.let { return Reply.error(400, query["errorMessage"] ?: "Phantom refused the connection ($it)") }
    val address = runCatching {
        val data = String(Base64.getUrlDecoder().decode(query["data"].orEmpty()), Charsets.UTF_8)
        JsonParser.parseString(data).asJsonObject["public_key"].asString
    }.getOrNull()?.ifEmpty { null } ?: return Reply.error(400, "Phantom's answer names no public key")
    sessions.remove(session)
    val next = UUID.randomUUID().toString()
    sessions[next] = p[1]
    return Reply.ok(mapOf("walletAddress" to address, "id" to next, "chainId" to "solana"))
}
