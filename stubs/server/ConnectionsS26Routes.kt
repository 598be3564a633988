// Stand-in for the app's backend (part connections_walletconnect, session 26): the connection hub's TON Connect page
// (TonConnectFragment, TonConnectViewModel). A TON wallet is a connection offered by id (a connect link, the exchange
// page's button: v7/portfolios/support/{id}, ConnectRoutes) whose one connection type is "ton"; its page asks the
// message the wallet is to sign.
package stubs.server

import java.util.UUID

/** The TON wallets that can be linked by TON Connect: id to name. */
private val TON_WALLETS = linkedMapOf("tonkeeper" to "Tonkeeper", "mytonwallet" to "MyTonWallet")

/** The TON wallet connection of that id (as v7/portfolios/support gives a connection), or null. */
internal fun tonWalletConnection(base: String, id: String): Map<String, Any?>? = TON_WALLETS[id]?.let { name ->
    comingSoonMarked(mapOf("id" to id, "name" to name, "portfolioType" to "wallet", "image" to "${base}icons/$id.png",
        "connectionTypes" to listOf("ton")))
}

/** Answers the TON Connect page's routes; null for any other route. */
fun Backend.connectionsS26Route(r: Request): Reply? {
    val p = r.path
    return when {
        // v1/connect_wallet/{id}/message?chainId=ton: {message, hexMessage} the wallet is to sign to link the
        // connection: names the wallet and a new nonce; 404 a connection that is no TON wallet, 400 another chain
        p.size == 3 && p[0] == "connect_wallet" && p[2] == "message" && r.method == "GET" -> {
            val wallet = TON_WALLETS[p[1]] ?: return Reply.error(404, "No such wallet connection")
            if (r.param("chainId") != "ton") return Reply.error(400, "Unsupported chain")
            val message = "Link $wallet to Portfolio Tracker. Nonce: ${UUID.randomUUID()}"
            Reply.ok(mapOf("message" to message, "hexMessage" to message.toByteArray().joinToString("") { "%02x".format(it) }))
        }
        else -> null
    }
}
