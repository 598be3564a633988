// Stand-in for the app's backend: a coin's token risks (coin_details_charts, J14, session 19), computed from the
// coin's entry in data/coins.json (its contracts, supplies, volume, moves and categories).
package stubs.server

/**
 * GET v6/coins/{id}/token_risks: `{score, marketEndorsed, learnMoreUrl, results: [{title, subtitle, description,
 * riskDetected}]}` for a token (a coin with contracts): mintable supply (total above circulating), bridged copies
 * (contracts on more than one chain), liquidity (24h volume under 1% of the market cap), volatility (24h move over
 * 5%) and, for a stablecoin, its peg (over 1% from 1 USD). The score is the share of checks passed, out of 100;
 * endorsed when ranked in the top 10. 404 an unknown coin or a native coin (no contract: no token risks).
 */
fun Backend.coinDetailsChartsS19Route(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || p.size != 3 || p[0] != "coins" || p[2] != "token_risks") return null
    val coin = market.coins.firstOrNull { it.id == p[1] } ?: return Reply.error(404, "Unknown coin")
    if (coin.contracts.isEmpty()) return Reply.error(404, "${coin.name} is a native coin: no token risks")
    val cap = coin.price * coin.supply
    fun check(title: String, detected: Boolean, yes: String, no: String, description: String) =
        mapOf("title" to title, "subtitle" to if (detected) yes else no, "description" to description, "riskDetected" to detected)
    val results = listOfNotNull(
        check("Mintable supply", coin.totalSupply > coin.supply, "More tokens can be issued", "All tokens are in circulation",
            "%.0f of %.0f %s circulate.".format(coin.supply, coin.totalSupply, coin.symbol)),
        check("Bridged copies", coin.contracts.size > 1, "Issued on ${coin.contracts.size} chains", "Issued on one chain",
            coin.contracts.joinToString(", ") { it.first }),
        check("Liquidity", coin.volume < cap * 0.01, "Thin trading", "Actively traded",
            "24h volume is %.2f%% of the market cap.".format(if (cap > 0) 100 * coin.volume / cap else 0.0)),
        check("Volatility", kotlin.math.abs(coin.change24h) > 5, "Large 24h move", "Calm 24h",
            "%.2f%% in 24h.".format(coin.change24h)),
        if ("Stablecoins" in coin.categories) check("Peg", kotlin.math.abs(coin.price - 1) > 0.01, "Off its peg", "Holds its peg",
            "Trades at %.4f USD.".format(coin.price)) else null,
    )
    val passed = results.count { it["riskDetected"] == false }
    return Reply.ok(mapOf(
        "score" to (100.0 * passed / results.size).toInt(),
        "marketEndorsed" to (coin.rank <= 10),
        "learnMoreUrl" to "https://www.example.org/token-risks/${coin.id}",
        "results" to results,
    ))
}
