// Stand-in for the app's backend: routes of part wallet, session 39 — the Phantom sign screen's sign-in (or assignment)
// with the Phantom wallet (PhantomWalletViewModel: once Phantom connected (v1/connect_wallet/{id}/link/callback,
// ConnS34Routes), AuthSignWalletRepository.linkWallet asks the link that has Phantom sign the server's message, and
// verifyWalletLink hands Phantom's answer back for the signature the sign-in checks (ElriS28Routes)).
package stubs.server

import com.google.gson.JsonParser
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Base64
import java.util.Collections
import java.util.WeakHashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** A message handed to a Phantom wallet to sign: the wallet connection it is for, the wallet's address, the message. */
private class PhantomSignRequest(val connectionId: String, val address: String, val message: String)

/** Per backend: the sign requests made, by the link session id the app sent. */
private val signRequests: MutableMap<Backend, MutableMap<String, PhantomSignRequest>> = Collections.synchronizedMap(WeakHashMap())

/**
 * POST v5/auth/sign_wallet/{id}/link `{id, walletAddress, chainId, redirectUrl}`: `{url, id}`, the Phantom link that has
 * the wallet sign the server's message (its `redirect_link` the redirectUrl sent) and the session id. 404 no Phantom
 * wallet of that id; 400 no session, no address or a chain other than "solana".
 * POST v5/auth/sign_wallet/{id}/link/verify `{url, id}`: Phantom's answer (the deeplink it opened) to that session:
 * `{signature}`, the signature the wallet sign-in / assignment (v4/auth/sign_wallet/login, assign) checks for the
 * session's address (the answer's `data`, Base64 of `{signature}`, is taken as verified when it names a signature).
 * 400 an unknown session, an answer Phantom refused (`errorCode`) or without a signature. Null for any other route.
 */
fun Backend.walletS39Route(r: Request): Reply? {
    val p = r.path
    if (r.method != "POST" || p.size !in 4..5 || p[0] != "auth" || p[1] != "sign_wallet" || p[3] != "link") return null
    if (p.size == 5 && p[4] != "verify") return null
    val requests = signRequests.getOrPut(this) { Collections.synchronizedMap(mutableMapOf()) }
    if (p.size == 4) {
        market.walletApps.firstOrNull { it["id"].asString == p[2] && it["connectionTypes"]?.asJsonArray?.any { t -> t.asString == "phantom" } == true }
            ?: return Reply.error(404, "No such Phantom wallet")
        val session = r.param("id")?.ifBlank { null } ?: return Reply.error(400, "The link session is missing")
        val address = r.param("walletAddress")?.ifBlank { null } ?: return Reply.error(400, "The wallet address is missing")
        if (r.param("chainId") != "solana") return Reply.error(400, "Unsupported chain")
        val message = "Sign in to Fenmetix with $address (Phantom, ${p[2]})"
        requests[session] = PhantomSignRequest(p[2], address, message)
        val encoded = Base64.getUrlEncoder().withoutPadding().encodeToString(message.toByteArray())
        return Reply.ok(mapOf("url" to "https://phantom.app/ul/v1/signMessage?app_url=${URLEncoder.encode(r.base, "UTF-8")}" +
            "&redirect_link=${URLEncoder.encode(r.param("redirectUrl").orEmpty(), "UTF-8")}&message=$encoded&session=$session", "id" to session))
    }
    val request = r.param("id")?.let { requests[it] }?.takeIf { it.connectionId == p[2] } ?: return Reply.error(400, "Unknown link session")
    val query = runCatching { URI(r.param("url").orEmpty()).rawQuery }.getOrNull().orEmpty().split("&")
        .mapNotNull { it.split("=", limit = 2).takeIf { kv -> kv.size == 2 } }
        .associate { (k, v) -> k to URLDecoder.decode(v, "UTF-8") }
    query["errorCode"]?.let { return Reply.error(400, query["errorMessage"] ?: "Phantom refused to sign ($it)") }
    runCatching {
        val data = String(Base64.getUrlDecoder().decode(query["data"].orEmpty()), Charsets.UTF_8)
        JsonParser.parseString(data).asJsonObject["signature"].asString
    }.getOrNull()?.ifEmpty { null } ?: return Reply.error(400, "Phantom's answer names no signature")
    requests.remove(r.param("id"))
    val address = request.address.lowercase()
    messagesByWallet.getOrPut(this) { mutableMapOf() }[address] = request.message
    val mac = Mac.getInstance("HmacSHA256")
    mac.init(SecretKeySpec(("wallet:$address").toByteArray(), "HmacSHA256"))
    return Reply.ok(mapOf("signature" to "0x" + mac.doFinal(request.message.toByteArray()).joinToString("") { "%02x".format(it) }))
}
