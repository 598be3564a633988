// Stand-in for the app's backend: routes of part defi, session 37 — the earn deposit's transaction (J34), built from
// the pool of data/earn.json the app names and the amount it sends.
package stubs.server

import java.math.BigDecimal
import java.security.MessageDigest

/**
 * GET v3/defi/earn/deposit?walletAddress=&coinId=&amount=&poolId= (header blockchain): `{transaction: {id, from, to,
 * data, value, gas}, info: {action, type, poolId, walletAddress, coinId, amount, blockchain}}` (s63: as the first
 * commit's app.defi4.DefiResponseCallback kind 0 reads it, a DefiTransactionDetails) — the unsigned transaction depositing `amount` of the pool's coin from the wallet into the protocol's contract
 * (the address v3/defi/earn/protocols/{id} gives): data is `deposit(uint256)` (selector 0xb6b55f25) with the amount in
 * 18-decimal base units; value carries the same amount when the coin is the network's native coin, else 0. 400 without
 * a wallet, with another coin than the pool's, a non-positive amount or a network the protocol doesn't run on; 404 for
 * an unknown pool. Null for any other route.
 */
fun Backend.defiS37Route(r: Request): Reply? {
    if (r.method != "GET" || r.path != listOf("defi", "earn", "deposit")) return null
    val wallet = r.param("walletAddress")?.takeIf { it.isNotEmpty() } ?: return Reply.error(400, "walletAddress is required")
    val poolId = r.param("poolId") ?: return Reply.error(400, "poolId is required")
    val proto = earnPoolProtocol(poolId) ?: return Reply.error(404, "No earn pool $poolId")
    val id = proto.get("id").asString
    val coinId = poolId.removePrefix("$id-")
    if (r.param("coinId") != coinId) return Reply.error(400, "The pool $poolId takes $coinId")
    val amount = r.param("amount")?.toBigDecimalOrNull()?.takeIf { it > BigDecimal.ZERO }
        ?: return Reply.error(400, "amount must be positive")
    val chains = proto.getAsJsonArray("blockchains").map { it.asString }
    val chain = r.header("blockchain")?.lowercase()?.replace(' ', '-') ?: chains.first()
    if (chain !in chains) return Reply.error(400, "$id does not run on $chain")
    val units = amount.movePointRight(18).toBigInteger()
    val native = mapOf("ethereum" to "ethereum", "polygon" to "polygon", "binance-smart-chain" to "binance-coin")[chain]
    val sha1 = { s: String -> MessageDigest.getInstance("SHA-1").digest(s.toByteArray()).joinToString("") { "%02x".format(it) } }
    return Reply.ok(linkedMapOf(
        "transaction" to linkedMapOf("id" to sha1("$wallet|$poolId|$amount"), "from" to wallet, "to" to "0x" + sha1(id).take(40),
            "data" to "0xb6b55f25" + units.toString(16).padStart(64, '0'),
            "value" to if (coinId == native) units.toString() else "0", "gas" to "250000"),
        "info" to linkedMapOf("action" to "deposit", "type" to "EARN", "poolId" to poolId, "walletAddress" to wallet,
            "coinId" to coinId, "amount" to amount.toDouble(), "blockchain" to chain)))
}

/** The protocol of data/earn.json running the pool `poolId` ("<protocol id>-<coin id>"), or null (also for the quote and withdraw routes). */
internal fun earnPoolProtocol(poolId: String) =
    earnProtocols.firstOrNull { p -> p.getAsJsonArray("pools").any { "${p.get("id").asString}-${it.asJsonObject.get("coin").asString}" == poolId } }
