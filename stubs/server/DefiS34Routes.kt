// Stand-in for the app's backend: routes of part defi_wallet, session 34 — the network's gas prices
// (net.api.ApiClient.getGasPrices, for app.defi4.GasPricePollJob), priced from data/coins.json.
package stubs.server

/** The stand-in's gas price levels in gwei and the seconds a transaction takes at each, slowest first. */
private val gasLevels = listOf(Triple("standard", 20.0, 180.0), Triple("fast", 25.0, 60.0), Triple("instant", 30.0, 15.0))

/** The gas units of a plain transfer; the price of a level is its gwei times this, in the network's coin. */
private const val TRANSFER_GAS = 21000.0

/**
 * GET v3/defi/gas/prices?blockchain=&currency=: `{standard, fast, instant}`, each `{type, gasPrice (wei), time, gwei,
 * price: {currency: the fee of a transfer at that level, at the price of the network's coin (its id the blockchain)},
 * count (gwei), precisionRate (1e-9, gwei to the coin)}`; currency blank: USD. 404 a blockchain whose coin the data file
 * doesn't list. Null for any other route.
 */
fun Backend.defiS34Route(r: Request): Reply? {
    if (r.method != "GET" || r.path != listOf("defi", "gas", "prices")) return null
    val coin = market.coin(r.param("blockchain")) ?: return Reply.error(404, "No such network")
    val currency = r.param("currency")?.takeIf { it.isNotBlank() }?.uppercase() ?: "USD"
    return Reply.ok(gasLevels.associate { (type, gwei, seconds) ->
        val usd = gwei * 1e-9 * TRANSFER_GAS * coin.price
        type to linkedMapOf(
            "type" to type.replaceFirstChar { it.uppercase() }, "gasPrice" to (gwei * 1e9).toLong().toString(),
            "time" to seconds, "gwei" to gwei, "price" to mapOf(currency to usd / market.usdPerUnit(currency)),
            "count" to gwei, "precisionRate" to 1e-9
        )
    })
}
