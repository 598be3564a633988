// Stand-in for the app's backend: routes of helper earnwd, session 42 — the earn withdraw's transaction, built from
// the pool of data/earn.json the app names, the wallet's position in it and the amount it sends.
package stubs.server

import java.math.BigDecimal
import java.security.MessageDigest

/**
 * GET v3/defi/earn/withdraw/?walletAddress=&coinId=&amount=&poolId= (header blockchain): `{transaction: {id, from, to,
 * data, value, gas}, info: {action, type, poolId, walletAddress, coinId, amount, blockchain}}` — the unsigned transaction
 * taking `amount` of the pool's coin out of the protocol's contract back to the wallet: data is `withdraw(uint256)`
 * (selector 0x2e1a7d4d) with the amount in 18-decimal base units, value 0. The wallet's position is the one
 * v3/defi/protocols reports for it (0.5 + stakeUnits / 100 of the pool's coin). 400 without a wallet, with another coin
 * than the pool's, a non-positive amount, more than the position or a network the protocol doesn't run on; 404 for an
 * unknown pool. Null for any other route.
 */
fun Backend.earnwdS42Route(r: Request): Reply? {
    if (r.method != "GET" || r.path != listOf("defi", "earn", "withdraw")) return null
    val wallet = r.param("walletAddress")?.takeIf { it.isNotEmpty() } ?: return Reply.error(400, "walletAddress is required")
    val poolId = r.param("poolId") ?: return Reply.error(400, "poolId is required")
    val proto = earnPoolProtocol(poolId) ?: return Reply.error(404, "No earn pool $poolId")
    val id = proto.get("id").asString
    val coinId = poolId.removePrefix("$id-")
    if (r.param("coinId") != coinId) return Reply.error(400, "The pool $poolId pays out $coinId")
    val amount = r.param("amount")?.toBigDecimalOrNull()?.takeIf { it > BigDecimal.ZERO }
        ?: return Reply.error(400, "amount must be positive")
    val chains = proto.getAsJsonArray("blockchains").map { it.asString }
    val chain = r.header("blockchain")?.lowercase()?.replace(' ', '-') ?: chains.first()
    if (chain !in chains) return Reply.error(400, "$id does not run on $chain")
    val symbol = market.coin(coinId)?.symbol ?: coinId
    val position = BigDecimal(50 + stakeUnits(wallet, poolId)).movePointLeft(2)
    if (amount > position) return Reply.error(400, "Only ${position.toPlainString()} $symbol can be withdrawn from this pool")
    val units = amount.movePointRight(18).toBigInteger()
    val sha1 = { s: String -> MessageDigest.getInstance("SHA-1").digest(s.toByteArray()).joinToString("") { "%02x".format(it) } }
    return Reply.ok(linkedMapOf(
        "transaction" to linkedMapOf("id" to sha1("withdraw|$wallet|$poolId|$amount"), "from" to wallet,
            "to" to "0x" + sha1(id).take(40), "data" to "0x2e1a7d4d" + units.toString(16).padStart(64, '0'),
            "value" to "0", "gas" to "180000"),
        "info" to linkedMapOf("action" to "withdraw", "type" to "EARN", "poolId" to poolId, "walletAddress" to wallet,
            "coinId" to coinId, "amount" to amount.toDouble(), "blockchain" to chain)))
}
