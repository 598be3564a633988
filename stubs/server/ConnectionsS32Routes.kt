// Stand-in for the app's backend: the route of part connections_walletconnect, session 32 — the TON Connect page's
// wallet answer (TonConnectViewModel.releaseResources, WalletConnectApi.postMessageCallback). The page's wallet info
// (TON Connect's {account: {address}, ...}, Base64) is taken as verified for its account address, and the answer is the
// signature the wallet sign-in (v4/auth/sign_wallet/login, ElriS28Routes) checks for that address. Round 3: the sign-in
// status of a wallet the page linked (v4/auth/sign_wallet/status, app.elribex.connectWallets).
package stubs.server

import com.google.gson.JsonParser
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * POST v1/connect_wallet/{id}/message/callback `{data, chainId}`: `{signature}` for the address of the wallet info in
 * `data` (Base64 of its JSON); the message it signs is handed to that address for the sign-in. 404 no TON wallet of that
 * id, 400 another chain or a wallet info without an account address. Null for any other route.
 */
fun Backend.connectionsS32Route(r: Request): Reply? {
    val p = r.path
    if (r.method == "POST" && p == listOf("auth", "sign_wallet", "status")) return signWalletStatus(r)
    if (r.method != "POST" || p.size != 4 || p[0] != "connect_wallet" || p[2] != "message" || p[3] != "callback") return null
    tonWalletConnection(r.base, p[1]) ?: return Reply.error(404, "No such wallet connection")
    if (r.param("chainId") != "ton") return Reply.error(400, "Unsupported chain")
    val address = runCatching {
        val info = String(Base64.getMimeDecoder().decode(r.param("data").orEmpty()), Charsets.UTF_8)
        JsonParser.parseString(info).asJsonObject["account"].asJsonObject["address"].asString.lowercase()
    }.getOrNull()?.ifEmpty { null } ?: return Reply.error(400, "The wallet info has no account address")
    val message = "Sign in to Fenmetix with $address (TON Connect, ${p[1]})"
    messagesByWallet.getOrPut(this) { mutableMapOf() }[address] = message
    val mac = Mac.getInstance("HmacSHA256")
    mac.init(SecretKeySpec(("wallet:$address").toByteArray(), "HmacSHA256"))
    return Reply.ok(mapOf("signature" to "0x" + mac.doFinal(message.toByteArray()).joinToString("") { "%02x".format(it) }))
}

/**
 * POST v4/auth/sign_wallet/status `{walletAddress, chainId}`: `{status}`, what signing with that wallet leads to —
 * `login_to_existing_account` when another account holds it (v4/auth/sign_wallet/login, assign), `assign_to_account`
 * when no account holds it and the request is signed in, `create_account` when neither, `not_supported` when the
 * signed-in account holds it already. 400 no wallet address.
 */
private fun Backend.signWalletStatus(r: Request): Reply {
    val address = r.param("walletAddress")?.takeIf { it.isNotBlank() } ?: return Reply.error(400, "The wallet address is missing")
    val holder = accounts.values.firstOrNull { a -> a.assignedWallets.keys.any { it.equals(address, true) } }
    val me = accountFor(r)
    val status = when {
        holder == null -> if (me.signedIn) "assign_to_account" else "create_account"
        holder === me -> "not_supported"
        else -> "login_to_existing_account"
    }
    return Reply.ok(mapOf("status" to status))
}
