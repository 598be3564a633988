// Stand-in for the app's backend: routes of the wallet sign-in chooser (part elri, session 28): the wallets offered
// (v7/portfolios/support?type=signature_request: the data file's walletApps), the message a wallet
// signs (v4/auth/sign_wallet/message), the sign-in with the signed message (v4/auth/sign_wallet/login) and the
// signed wallet's assignment to the signed-in account (v4/auth/sign_wallet/assign). A signature is checked as the
// wallet stand-in (stubs/appkit StandInWallet) makes one: HMAC-SHA256 of the message under the wallet's own key.
package stubs.server

import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** Per backend: wallet address (lower case) -> the message it was last handed to sign (also handed by ConnectionsS32Routes). */
internal val messagesByWallet: MutableMap<Backend, MutableMap<String, String>> = Collections.synchronizedMap(WeakHashMap())

/** Answers this session's routes; null for any other route. */
fun Backend.elriS28Route(r: Request): Reply? {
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
            // conn s36: also in hex, as the WalletConnect sign screen has the wallet sign it (personal_sign)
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
