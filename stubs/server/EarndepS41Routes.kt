// Stand-in for the app's backend: routes of helper earndep, session 41 — the earn deposit's quote (J34), computed from
// the pool of data/earn.json the app names (its apy and tvl) and the amount it sends, priced from data/coins.json.
package stubs.server

import java.math.BigDecimal
import java.math.MathContext

/**
 * GET v3/defi/earn/deposit/quote?walletAddress=&coinId=&amount=&poolId= (header blockchain): `{estimatedAllocation:
 * [{icon, symbol, name, sharePrice, shareAmount}], poolShare, dailyFeeIncome}` — what depositing `amount` of the pool's
 * coin gives: one allocation row (the pool's coin, shareAmount the amount, sharePrice its USD price), poolShare the
 * amount's percent of the pool after the deposit (amount / (tvl + amount) * 100, 4 decimals, as text), dailyFeeIncome
 * the amount's USD worth times apy / 100 / 365. 400 with another coin than the pool's, a missing or negative amount or a
 * network the protocol doesn't run on; 404 an unknown pool. Null for any other route.
 */
fun Backend.earndepS41Route(r: Request): Reply? {
    if (r.method != "GET" || r.path != listOf("defi", "earn", "deposit", "quote")) return null
    val poolId = r.param("poolId") ?: return Reply.error(400, "poolId is required")
    val proto = earnPoolProtocol(poolId) ?: return Reply.error(404, "No earn pool $poolId")
    val pool = proto.getAsJsonArray("pools").map { it.asJsonObject }.first { "${proto.get("id").asString}-${it.get("coin").asString}" == poolId }
    val coinId = pool.get("coin").asString
    if (r.param("coinId") != coinId) return Reply.error(400, "The pool $poolId takes $coinId")
    val amount = r.param("amount")?.toBigDecimalOrNull()?.takeIf { it >= BigDecimal.ZERO }
        ?: return Reply.error(400, "amount must not be negative")
    val chains = proto.getAsJsonArray("blockchains").map { it.asString }
    val chain = r.header("blockchain")?.lowercase()?.replace(' ', '-') ?: chains.first()
    if (chain !in chains) return Reply.error(400, "${proto.get("id").asString} does not run on $chain")
    val coin = market.coin(coinId) ?: return Reply.error(404, "No coin $coinId")
    val tvl = BigDecimal(pool.get("tvl").asString)
    val share = if (amount.signum() == 0) BigDecimal.ZERO else amount.multiply(BigDecimal(100)).divide(tvl + amount, MathContext.DECIMAL64)
    val worth = amount.toDouble() * coin.price
    return Reply.ok(linkedMapOf(
        "estimatedAllocation" to listOf(linkedMapOf("icon" to "https://portfolio-tracker.example/img/${coin.id}.png",
            "symbol" to coin.symbol, "name" to coin.name, "sharePrice" to coin.price, "shareAmount" to amount.toDouble())),
        "poolShare" to share.setScale(4, java.math.RoundingMode.HALF_UP).toPlainString(),
        "dailyFeeIncome" to worth * pool.get("apy").asDouble / 100 / 365))
}
