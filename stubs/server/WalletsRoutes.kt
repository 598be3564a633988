// Stand-in for the app's backend (api.portfolio-tracker.example and the other hosts in the code), which can't be had:
// the wallets tied to the profile (assigned wallets, the sign-in with a signed message, Phantom's sign-in), kept per
// account.
package stubs.server

import com.google.gson.JsonParser
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Base64
import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

// The profile's assigned wallets, kept per account (Account.assignedWallets; v3/me lists them as `assignedWallets`).
/** Answers the assigned-wallets routes; null for any other route. */
fun Backend.walletsRoute(r: Request): Reply? {
    val p = r.path
    return when {
        p.size == 4 && p[0] == "auth" && p[1] == "sign_wallet" && p[3] == "unassign" && r.method == "DELETE" -> unassignWallet(r, p[2])
        else -> null
    }
}

/**
 * v4/auth/sign_wallet/{address}/unassign (DELETE): the wallet is no longer assigned to the signed-in account
 * (the address compared without case); `{success:true}`. 401 signed out, 404 a wallet the account doesn't have.
 */
private fun Backend.unassignWallet(r: Request, address: String): Reply {
    val a = accountFor(r).takeIf { it.signedIn } ?: return Reply.error(401, "Not signed in")
    val key = a.assignedWallets.keys.firstOrNull { it.equals(address, true) }
        ?: return Reply.error(404, "This wallet is not assigned to your account")
    a.assignedWallets.remove(key)
    return Reply.ok(mapOf("success" to true))
}

// Routes of the wallet sign-in chooser: the wallets offered (v7/portfolios/support?type=signature_request: the data
// file's walletApps), the message a wallet signs (v4/auth/sign_wallet/message), the sign-in with the signed message
// (v4/auth/sign_wallet/login) and the signed wallet's assignment to the signed-in account
// (v4/auth/sign_wallet/assign). A signature is checked as the wallet stand-in (stubs/appkit StandInWallet) makes one:
// HMAC-SHA256 of the message under the wallet's own key.
/** Per backend: wallet address (lower case) -> the message it was last handed to sign (also handed by ConnectRoutes). */
internal val messagesByWallet: MutableMap<Backend, MutableMap<String, String>> = Collections.synchronizedMap(WeakHashMap())

/** Answers the wallet sign-in routes; null for any other route. */
fun Backend.walletSignInRoute(r: Request): Reply? {
    val p = r.path
    if (p == listOf("portfolios", "support") && r.method == "GET" && r.param("type") == "signature_request") {
        // the wallet apps of the data file, as connections (`package`: the app a WalletConnect session opens)
        return Reply.ok(market.walletApps.map {
            mapOf("id" to it["id"].asString, "name" to it["name"].asString, "portfolioType" to "wallet",
                "image" to "${r.base}icons/${it["id"].asString}.png", "package" to it["package"].asString,
                "connectionTypes" to (it["connectionTypes"]?.asJsonArray?.map { t -> t.asString } ?: listOf("wallet_connect")))
        }.drop(r.param("skip")?.toIntOrNull() ?: 0).take(r.param("limit")?.toIntOrNull() ?: 20))
    }
    if (p.size != 3 || p[0] != "auth" || p[1] != "sign_wallet") return null
    val messages = messagesByWallet.getOrPut(this) { mutableMapOf() }
    return when {
        p[2] == "message" && r.method == "GET" -> {
            val address = r.param("address")?.lowercase() ?: return Reply.error(400, "The wallet address is missing")
            val message = "Sign in to Fenmetix with $address. Nonce: ${UUID.randomUUID()}"
            messages[address] = message
            // Also in hex, as the WalletConnect sign screen has the wallet sign it (personal_sign)
            Reply.ok(mapOf("message" to message, "hexMessage" to "0x" + message.toByteArray().joinToString("") { "%02x".format(it) }))
        }
        p[2] == "login" && r.method == "POST" -> {
            val address = signedWallet(r, messages) ?: return Reply.error(401, "The wallet's signature does not match")
            val account = accounts.values.firstOrNull { a -> a.assignedWallets.keys.any { it.equals(address, true) } }
            val isNew = account == null
            val a = account ?: Account("wallet:$address").also {
                it.username = address.take(8); it.displayName = it.username; it.assignedWallets[address] = null
                accounts[it.id] = it
            }
            val token = "token-" + UUID.randomUUID()
            sessions[token] = Session(token, a.id, r.param("deviceName"), System.currentTimeMillis(), r.header("platform"), r.header("UUID"))
            Reply.ok(mapOf("sessionToken" to token, "isNew" to isNew, "tfaEnabled" to false))
        }
        p[2] == "assign" && r.method == "POST" -> {
            val a = accountFor(r).takeIf { it.signedIn } ?: return Reply.error(401, "Not signed in")
            val address = signedWallet(r, messages) ?: return Reply.error(401, "The wallet's signature does not match")
            if (accounts.values.any { o -> o !== a && o.assignedWallets.keys.any { it.equals(address, true) } })
                return Reply.error(409, "This wallet is assigned to another account")
            a.assignedWallets[address] = null
            Reply.ok(mapOf("success" to true))
        }
        else -> null
    }
}

/** The wallet of the request's `walletAddress` when its `signature` signs the message it was handed; else null. */
private fun signedWallet(r: Request, messages: MutableMap<String, String>): String? {
    val address = r.param("walletAddress")?.lowercase() ?: return null
    val message = messages[address] ?: return null
    val mac = Mac.getInstance("HmacSHA256")
    mac.init(SecretKeySpec(("wallet:$address").toByteArray(), "HmacSHA256"))
    val expected = "0x" + mac.doFinal(message.toByteArray()).joinToString("") { "%02x".format(it) }
    if (r.param("signature") != expected) return null
    messages.remove(address)
    return address
}

// The Phantom sign screen's sign-in (or assignment) with the Phantom wallet (PhantomWalletViewModel: once Phantom
// connected (v1/connect_wallet/{id}/link/callback, ConnectRoutes), AuthSignWalletRepository.linkWallet asks the link
// that has Phantom sign the server's message, and verifyWalletLink hands Phantom's answer back for the signature the
// sign-in checks (above)).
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
fun Backend.phantomSignInRoute(r: Request): Reply? {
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
