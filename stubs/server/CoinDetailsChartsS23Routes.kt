// Stand-in for the app's backend: a coin's bull-market description (coin_details_charts, session 23), computed from
// the coin's entry in data/coins.json and its all-time chart.
package stubs.server

/**
 * GET v6/coins/{id}/bullmarket_description: `{description, bullMarketPrice, price, percentToBullMarket}`: the
 * highest price of the coin's all-time chart (the price a bull market brought it to), today's price and the rise
 * that would take it back there, with a sentence saying so. 404 an unknown coin.
 */
fun Backend.coinDetailsChartsS23Route(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || p.size != 3 || p[0] != "coins" || p[2] != "bullmarket_description") return null
    val coin = market.coins.firstOrNull { it.id == p[1] } ?: return Reply.error(404, "Unknown coin")
    val high = market.chart(coin, "all", System.currentTimeMillis()).maxOfOrNull { it[1] } ?: coin.price
    val peak = maxOf(high, coin.price)
    val rise = if (coin.price > 0) 100 * (peak / coin.price - 1) else 0.0
    val description = if (rise < 0.005) "${coin.name} trades at its highest price: it is in a bull market now."
    else "%s's highest price was $%,.2f. At $%,.2f today it would need +%.2f%% to get back there in a bull market."
        .format(coin.name, peak, coin.price, rise)
    return Reply.ok(mapOf(
        "description" to description,
        "bullMarketPrice" to peak,
        "price" to coin.price,
        "percentToBullMarket" to rise,
    ))
}
