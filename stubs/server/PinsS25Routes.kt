// Stand-in for the app's backend: a coin's exit prices in the exit strategy (portfolio_insights_tx_goals J28,
// session 25). They are kept per account and coin in US dollars and listed with the strategy's coins
// (PinsS18Routes' "eps").
package stubs.server

/**
 * POST v2/portfolio_goal/exit_strategy/exit_prices {currency, coin: {coinId, items: [{price, percent}]}}: keeps the coin's
 * exit prices (prices in currency); `{success: true}`. 404 a coin the account doesn't hold; 400 a price or share not above
 * zero, or shares that don't add up to 100%. No items clears the coin's exit prices.
 */
fun Backend.pinsS25Route(r: Request): Reply? {
    if (r.path != listOf("portfolio_goal", "exit_strategy", "exit_prices") || r.method != "POST") return null
    val a = accountFor(r)
    val currency = (r.param("currency")?.takeIf { it.isNotEmpty() } ?: "USD").uppercase()
    val coin = r.body["coin"] as? Map<*, *> ?: return Reply.error(400, "No coin")
    val coinId = coin["coinId"]?.toString().orEmpty()
    if (holdings(a, null).none { it.coin.id == coinId && it.count > 1e-12 }) return Reply.error(404, "Coin not in your portfolios")
    val items = (coin["items"] as? List<*>).orEmpty().map { it as? Map<*, *> ?: emptyMap<Any, Any>() }
        .map { ((it["price"] as? Number)?.toDouble() ?: 0.0) to ((it["percent"] as? Number)?.toDouble() ?: 0.0) }
    if (items.any { (price, percent) -> price <= 0 || percent <= 0 }) return Reply.error(400, "Exit prices and shares must be above zero")
    if (items.isNotEmpty() && Math.abs(items.sumOf { it.second } - 100) > 0.01) return Reply.error(400, "Shares must add up to 100%")
    val usdPerUnit = market.usdPerUnit(currency)
    val kept = exitPrices.getOrPut(a) { java.util.concurrent.ConcurrentHashMap() }
    if (items.isEmpty()) kept.remove(coinId) else kept[coinId] = items.map { (price, percent) -> price * usdPerUnit to percent }
    return Reply.ok(mapOf("success" to true))
}

/** A coin's kept exit prices as the strategy's coins list them: `[{percent, price: {currency: price}}]`. */
fun Backend.exitPricesOf(a: Account, coinId: String, currency: String, perUsd: Double): List<Map<String, Any>> =
    exitPrices[a]?.get(coinId).orEmpty().map { (usd, percent) -> mapOf("percent" to percent, "price" to mapOf(currency to usd * perUsd)) }

/** Each account's exit prices (USD price, share) by coin; a new Backend (BackendStub.reset) starts with none. */
private val exitPrices = java.util.Collections.synchronizedMap(
    java.util.WeakHashMap<Account, java.util.concurrent.ConcurrentHashMap<String, List<Pair<Double, Double>>>>())
