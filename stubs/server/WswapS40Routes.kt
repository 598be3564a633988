// Stand-in for the app's backend: part defi_wallet, session 40 (wswap) — the in-app wallet's swap (SwapWalletActivity's
// swapmodel.SwapViewModel): a quote computed from data/coins.json's prices, the swap booked in the account's wallet
// (v2/cs_wallet) once its PIN confirms it, and the approval of a coin received.
package stubs.server

import java.util.UUID

/** The swap's fee, kept from the amount received, and the slippage the minimum received allows. */
private const val SWAP_FEE = 0.003
private const val SWAP_SLIPPAGE = 0.01

/**
 * GET v3/cs_wallet/swap/quote?from=&to=&amount=&blockchain=: `{toAmount, minReceived, rate, feeUsd, provider}`, what
 * the amount of the from coin buys of the to coin at the data file's prices, less the fee (0.3 %), its minimum 1 %
 * below. POST v3/cs_wallet/swap `{pin, from, to, amount, blockchain}`: the swap, booked in the wallet as a sell of the
 * from coin and a buy of the to coin at those prices; `{txHash, fromAmount, toAmount}`. POST v3/cs_wallet/swap/approve
 * `{pin, coinId, blockchain}`: `{approve: "success"}`. The account's wallet on that chain (blank: its first; 404 none);
 * 403 another PIN; 400 no positive amount, the same coin twice or more than the wallet holds; 404 an unknown coin.
 */
fun Backend.wswapS40Route(r: Request): Reply? {
    val p = r.path
    if (p.size !in 2..3 || p[0] != "cs_wallet" || p[1] != "swap") return null
    val kind = p.getOrNull(2)
    if (!(kind == "quote" && r.method == "GET") && !(kind == null && r.method == "POST") && !(kind == "approve" && r.method == "POST")) return null
    val a = accountFor(r)
    val chain = r.param("blockchain").orEmpty()
    val wallet = a.portfolios.values.firstOrNull { it.pin != null && (chain.isEmpty() || it.blockchain.equals(chain, true)) }
        ?: return Reply.error(404, "No wallet on ${chain.ifEmpty { "any chain" }}")
    if (r.method == "POST" && wallet.pin != r.param("pin")) return Reply.error(403, "Wrong PIN")
    if (kind == "approve") {
        market.coin(r.param("coinId")) ?: return Reply.error(404, "Unknown coin ${r.param("coinId")}")
        return Reply.ok(mapOf("approve" to "success"))
    }
    val from = market.coin(r.param("from")) ?: return Reply.error(404, "Unknown coin ${r.param("from")}")
    val to = market.coin(r.param("to")) ?: return Reply.error(404, "Unknown coin ${r.param("to")}")
    if (from.id == to.id) return Reply.error(400, "Pick two different coins")
    val amount = r.param("amount")?.toDoubleOrNull()?.takeIf { it > 0 } ?: return Reply.error(400, "Amount must be greater than zero")
    val held = holdings(a, wallet.id).firstOrNull { it.coin.id == from.id }?.count ?: 0.0
    if (amount > held + 1e-9) return Reply.error(400, "You can't swap more ${from.symbol} than ${wallet.name} holds")
    val rate = from.price / to.price
    val toAmount = amount * rate * (1 - SWAP_FEE)
    if (kind == "quote") return Reply.ok(linkedMapOf(
        "toAmount" to toAmount.toBigDecimal().stripTrailingZeros().toPlainString(),
        "minReceived" to (toAmount * (1 - SWAP_SLIPPAGE)).toBigDecimal().stripTrailingZeros().toPlainString(),
        "rate" to rate.toBigDecimal().stripTrailingZeros().toPlainString(),
        "feeUsd" to amount * from.price * SWAP_FEE, "provider" to "Fenmetix Swap"))
    val now = System.currentTimeMillis()
    val id = "tx-swap-" + UUID.randomUUID().toString().take(12)
    a.transactions.add(Transaction("$id-out", wallet.id, from.id, "sell", amount, from.price, now, "Swapped to ${to.symbol}", null, amount * from.price * SWAP_FEE, null, null))
    a.transactions.add(Transaction("$id-in", wallet.id, to.id, "buy", toAmount, to.price, now, "Swapped from ${from.symbol}", null, 0.0, null, null))
    return Reply.ok(mapOf("txHash" to id, "fromAmount" to amount, "toAmount" to toAmount))
}
