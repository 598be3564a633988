// Stand-in for the app's backend: routes of helper defi5, session 44 — one earn pool with the wallet's position in it,
// from data/earn.json and priced from data/coins.json.
package stubs.server

/**
 * GET v3/defi/earn/pools/{id}[?walletAddress=]: `{id, name, desc, logo, poolToken: {i, ic, n, s, pu}, apy, blockchain,
 * lockup, balance, balancePrice: {USD}}` — the pool ("<protocol id>-<coin id>") as v3/defi/earn/protocols/{id} lists it
 * (on the protocol's first network), with the wallet's position in it when an address is sent: the amount
 * v3/defi/protocols and the withdraw route give (0.5 + stakeUnits / 100 of the pool's coin) and its USD worth; none
 * without a wallet. 404 for an unknown pool. Null for any other route.
 */
fun Backend.defi5S44Route(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || p.size != 4 || p.take(3) != listOf("defi", "earn", "pools")) return null
    val poolId = p[3]
    val proto = earnPoolProtocol(poolId) ?: return Reply.error(404, "No earn pool $poolId")
    val id = proto.get("id").asString
    val coinId = poolId.removePrefix("$id-")
    val pool = proto.getAsJsonArray("pools").map { it.asJsonObject }.first { it.get("coin").asString == coinId }
    val coin = market.coin(coinId)
    val logo = coin?.let { "https://portfolio-tracker.example/img/${it.id}.png" }
    val balance = r.param("walletAddress")?.takeIf { it.isNotEmpty() }?.let { 0.5 + stakeUnits(it, poolId) / 100.0 }
    return Reply.ok(linkedMapOf(
        "id" to poolId, "name" to "${coin?.symbol ?: coinId} ${proto.get("name").asString}", "desc" to proto.get("desc").asString,
        "logo" to logo, "poolToken" to linkedMapOf("i" to coinId, "ic" to logo, "n" to coin?.name, "s" to coin?.symbol, "pu" to coin?.price),
        "apy" to pool.get("apy").asDouble, "blockchain" to proto.getAsJsonArray("blockchains").first().asString,
        "lockup" to pool.get("lockup")?.asString, "balance" to balance,
        "balancePrice" to balance?.let { mapOf("USD" to it * (coin?.price ?: 0.0)) }))
}
