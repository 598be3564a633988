// Stand-in for the app's backend: routes of part defi, session 38 — the token approval an earn deposit needs (J34):
// the approve transaction, the allowance it gives and its status, kept per wallet, contract and coin.
package stubs.server

import java.math.BigDecimal
import java.security.MessageDigest
import java.util.Collections
import java.util.WeakHashMap

/** An approval the app reported after the wallet signed it (POST v3/defi/transaction/approve). */
private class Approval(val txHash: String, val wallet: String, val coinId: String?, val contract: String, var settled: Boolean = false)

private val approvals: MutableMap<Backend, MutableList<Approval>> = Collections.synchronizedMap(WeakHashMap())

/** The network's own coin, which is spent without an approval. */
private val nativeCoins = mapOf("ethereum" to "ethereum", "polygon" to "polygon", "binance-smart-chain" to "binance-coin")

/** The largest uint256 in 18-decimal units: the allowance "unlimited" stands for. */
private val unlimited = BigDecimal(java.math.BigInteger.ONE.shiftLeft(256).subtract(java.math.BigInteger.ONE), 18)

private fun sha1(s: String) = MessageDigest.getInstance("SHA-1").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

/**
 * GET v3/defi/transaction/approve?contractToApprove=&coinId=&walletAddress=[&amount=][&max=] (header blockchain):
 * `{id, from, to, data, value, gas}` — the unsigned ERC-20 `approve(spender, amount)` (selector 0x095ea7b3) from the
 * wallet to the coin's token contract, the spender the contract to approve, the amount in 18-decimal units (unlimited
 * without an amount or with max=true); 400 without wallet, contract or coin, for the network's own coin, or once an
 * approval of that wallet, contract and coin is mined.
 * POST v3/defi/transaction/approve {txHash, walletAddress, coinId, contractToApprove}: keeps the signed approval as
 * pending: `{txHash, status: "pending"}`; 400 without hash, wallet or contract.
 * GET v3/defi/transaction/status?txHash=: `{txHash, status}` — a kept approval is mined when asked ("success"); 404
 * for a hash the stand-in never got.
 * GET v3/defi/approve/allowance[/combined]?walletAddress=&contractToApprove=|poolId=&coinId=|fromCoin=&blockchain=:
 * `{amount, contractAddress, pending, txHash}` — unlimited for the network's own coin, else unlimited once an approval
 * of that wallet, contract and coin is mined, else 0; pending while one is not; 400 without wallet or for a network
 * the earn protocols don't run on. Null for any other route.
 */
fun Backend.defiS38Route(r: Request): Reply? {
    val p = r.path
    val kept = approvals.getOrPut(this) { Collections.synchronizedList(mutableListOf()) }
    val wallet = r.param("walletAddress")?.takeIf { it.isNotEmpty() }
    // Without a contract, the allowance is asked for the pool's protocol (its address as v3/defi/earn/protocols/{id} gives it).
    val contract = r.param("contractToApprove")?.takeIf { it.isNotEmpty() } ?: r.param("poolId")?.let(::earnPoolProtocol)
        ?.let { "0x" + sha1(it.get("id").asString).take(40) }
    if (p == listOf("defi", "transaction", "approve") && r.method == "GET") {
        val coinId = r.param("coinId")
        if (wallet == null || contract == null || coinId == null) return Reply.error(400, "walletAddress, contractToApprove and coinId are required")
        if (coinId in nativeCoins.values) return Reply.error(400, "$coinId is a network's own coin and needs no approval")
        if (kept.any { it.settled && it.wallet == wallet && it.contract == contract && it.coinId == coinId }) return Reply.error(400, "$coinId is already approved for $contract")
        val amount = r.param("amount")?.toBigDecimalOrNull()?.takeIf { r.param("max") != "true" } ?: unlimited
        val units = amount.movePointRight(18).toBigInteger()
        return Reply.ok(linkedMapOf(
            "id" to sha1("approve|$wallet|$contract|$coinId|$units"), "from" to wallet, "to" to "0x" + sha1(coinId).take(40),
            "data" to "0x095ea7b3" + contract.removePrefix("0x").lowercase().padStart(64, '0') + units.toString(16).padStart(64, '0'),
            "value" to "0", "gas" to "60000"))
    }
    if (p == listOf("defi", "transaction", "approve") && r.method == "POST") {
        val hash = r.param("txHash")?.takeIf { it.isNotEmpty() }
        if (hash == null || wallet == null || contract == null) return Reply.error(400, "txHash, walletAddress and contractToApprove are required")
        kept.add(Approval(hash, wallet, r.param("coinId"), contract))
        return Reply.ok(mapOf("txHash" to hash, "status" to "pending"))
    }
    if (p == listOf("defi", "transaction", "status") && r.method == "GET") {
        val approval = kept.lastOrNull { it.txHash == r.param("txHash") } ?: return Reply.error(404, "No such transaction")
        approval.settled = true
        return Reply.ok(mapOf("txHash" to approval.txHash, "status" to "success"))
    }
    if (r.method != "GET" || p.take(3) != listOf("defi", "approve", "allowance") || p.size > 4 || (p.size == 4 && p[3] != "combined")) return null
    if (wallet == null) return Reply.error(400, "walletAddress is required")
    val chain = r.param("blockchain")?.lowercase()?.replace(' ', '-')
    val chains = earnProtocols.flatMap { proto -> proto.getAsJsonArray("blockchains").map { it.asString } }.toSet()
    if (chain != null && chain !in chains) return Reply.error(400, "Unknown network $chain")
    val coinId = r.param("coinId") ?: r.param("fromCoin")
    val mine = kept.filter { it.wallet.equals(wallet, true) && it.contract.equals(contract, true) && it.coinId == coinId }
    val amount = when {
        coinId != null && coinId == nativeCoins[chain ?: "ethereum"] -> unlimited
        mine.any { it.settled } -> unlimited
        else -> BigDecimal.ZERO
    }
    return Reply.ok(linkedMapOf("amount" to amount.toPlainString(), "contractAddress" to (contract ?: ""),
        "pending" to mine.any { !it.settled }, "txHash" to mine.lastOrNull()?.txHash))
}
