// Stand-in for the app's backend: routes of part connections_walletconnect, session 28 — the universal wallet
// screen's add (DalmeTixFragment -> app.portfolio6.PortfolioLoader -> repository.MultiWalletRepository.connect); the
// multi-wallet connection the hub shows on its multi-wallet page (FennoLiaConnectionFragment).
package stubs.server

/**
 * The multi-wallet connection (as v7/portfolios/support gives a connection) for id "multi_wallet": several wallet
 * addresses linked at once (connection type "multi_wallet") or one (conn s31: "multi_single_wallet"); null for another id.
 */
internal fun multiWalletConnection(base: String, id: String): Map<String, Any?>? =
    if (id != "multi_wallet") null
    else comingSoonMarked(mapOf("id" to id, "name" to "Multiple wallets", "portfolioType" to "wallet",
        "image" to "${base}icons/$id.png", "connectionTypes" to listOf("multi_wallet", "multi_single_wallet")))

/**
 * POST v6/portfolios/multi_wallet?type=watchlist|my_portfolios `{wallets: [{address}], connectionId, name}`: each
 * wallet is tracked as the wallet-by-address route does it (PmainS20Routes: the chain its address's form names), in
 * the watchlist or the portfolios; answers `{portfolios, errors}`: the portfolio objects made (or already tracked)
 * and, for each wallet refused, `{address, message, code}`. 400 no wallet sent. Null for any other route.
 */
fun Backend.connS28Route(r: Request, now: Long): Reply? {
    if (r.method != "POST" || r.path != listOf("portfolios", "multi_wallet")) return null
    // conn s32: a wallet item may name its address as `walletAdress` (ConnectionItem.walletAddress, the TON Connect page)
    val wallets = (r.body["wallets"] as? List<*>).orEmpty().map { (it as? Map<*, *>)?.let { w -> w["address"] ?: w["walletAdress"] }?.toString().orEmpty() }
    if (wallets.isEmpty()) return Reply.error(400, "Add at least one wallet")
    val visibility = if (r.query["type"] == "watchlist") "watch" else "personal"
    val portfolios = mutableListOf<Any?>()
    val errors = mutableListOf<Map<String, Any?>>()
    for (address in wallets) {
        val one = Request("POST", listOf("portfolios", "wallet"), 4, emptyMap(), r.headers,
            mapOf("address" to address, "visibility" to visibility), r.base)
        val reply = pmainS20Route(one, now) ?: continue
        if (reply.status == 200) {
            val made = accountFor(r).portfolios[(reply.body as? Map<*, *>)?.get("i")]
            // conn s30: a wallet of the multi-wallet connection keeps it (`cnn`), and with mergeIntoParent the
            // account's portfolio named by parentId as its parent (`prt`); the answer shows both
            if (made != null && multiWalletConnection(r.base, r.body["connectionId"]?.toString().orEmpty()) != null) {
                val parent = r.body["parentId"]?.toString()?.takeIf { r.body["mergeIntoParent"] == true && it in accountFor(r).portfolios }
                connectionOf[made] = "multi_wallet" to parent
            }
            portfolios.add(made?.let { portfolioJson(accountFor(r), it, r.base) } ?: reply.body)
        } else errors.add(mapOf("address" to address, "message" to (reply.body as? Map<*, *>)?.get("message"), "code" to reply.status))
    }
    return Reply.ok(mapOf("portfolios" to portfolios, "errors" to errors))
}

/** conn s30: the connection a portfolio was made by and the portfolio it was merged into (`cnn`, `prt` of its object). */
fun connS28Edits(p: Portfolio): Map<String, Any?> {
    val (connection, parent) = connectionOf[p] ?: return emptyMap()
    return mapOf("cnn" to mapOf("id" to connection, "type" to connection), "prt" to parent)
}

/** What the multi-wallet connection made; a new Backend (BackendStub.reset) makes new portfolios, so they start with none. */
private val connectionOf = java.util.Collections.synchronizedMap(java.util.WeakHashMap<Portfolio, Pair<String, String?>>())
