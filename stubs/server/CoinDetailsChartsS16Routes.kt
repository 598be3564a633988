// Stand-in for the app's backend (part coin_details_charts, session 16): a coin's top traders, computed from
// the tracked wallets the accounts keep (what the app sent) and the data file's prices.
package stubs.server

/** Answers the session-16 coin details routes; null for any other route. */
fun Backend.coinDetailsChartsS16Route(r: Request): Reply? = when {
    r.version == 6 && r.path == listOf("coins", "sytevo") && r.method == "GET" -> topTraders(r)
    else -> null
}

/**
 * v6/coins/sytevo?coinId=: `[{link, ens, walletAddress, image, profit, roi}]`, the tracked wallets
 * (portfolios with an address, of any account) that traded the coin, by profit on it (what they hold at
 * today's price plus what they sold for, less what they paid), best first, at most 50; a wallet named
 * like an ENS name (ending in .eth) carries it. 400 without a coin, 404 an unknown coin.
 */
private fun Backend.topTraders(r: Request): Reply {
    val coinId = r.param("coinId")?.takeIf { it.isNotBlank() } ?: return Reply.error(400, "coinId is required")
    val coin = market.coin(coinId) ?: return Reply.error(404, "Unknown coin $coinId")
    val rows = accounts.values.flatMap { a ->
        a.portfolios.values.filter { it.walletAddress != null }.mapNotNull { p ->
            val h = holdings(a, p.id).firstOrNull { it.coin.id == coin.id && it.bought > 0 } ?: return@mapNotNull null
            val profit = h.value + h.proceeds - h.buyCost - h.fees
            val address = p.walletAddress!!
            mapOf(
                "link" to "https://etherscan.io/address/$address",
                "ens" to p.name.takeIf { it.endsWith(".eth", ignoreCase = true) },
                "walletAddress" to address,
                "image" to null,
                "profit" to profit,
                "roi" to profit / (h.buyCost + h.fees) * 100,
            )
        }
    }
    return Reply.ok(rows.sortedByDescending { it["profit"] as Double }.take(50))
}
