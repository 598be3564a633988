// Stand-in for the app's backend: part defi_wallet (J35, session 33, worktree conn) — the in-app wallet's coins and
// transactions (com.fenmetix.crypto.home.wallet.WalletViewModel, the wallet screen's holdings and history tabs), from
// the account's wallet that can send (v2/cs_wallet, a PIN) and the transactions kept with it, priced from data/coins.json.
package stubs.server

import java.security.MessageDigest

/**
 * GET v3/cs_wallet?blockchain=: `{address, list: [{c, total: {USD, BTC, ETH, <fiat>...}, coin: {i, s, n, pu...}}],
 * network: {name, keyword}}`, the coins the account's sending wallet on that chain (blank: its first) holds, most worth
 * first (network.nativeCoin: the chain's own coin, s36). GET v3/cs_wallet/transactions?blockchain=: `[{id, from, to, value}]`, that wallet's transactions, newest first
 * (id the hash on its chain, value the coins moved with their symbol). 404 no such wallet; null for any other route.
 */
fun Backend.walletS33Route(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || p.firstOrNull() != "cs_wallet" || (p.size != 1 && p != listOf("cs_wallet", "transactions"))) return null
    val a = accountFor(r)
    val chain = (r.param("blockchain") ?: r.header("blockchain")).orEmpty()
    val wallet = a.portfolios.values.firstOrNull { it.pin != null && (chain.isEmpty() || it.blockchain.equals(chain, true)) }
        ?: return Reply.error(404, "No wallet on ${chain.ifEmpty { "any chain" }}")
    if (p.size == 1) {
        val list = holdings(a, wallet.id).filter { it.count > 1e-12 }.sortedByDescending { it.value }.map {
            linkedMapOf("c" to it.count.toBigDecimal().stripTrailingZeros().toPlainString(),
                "total" to market.inCurrencies(it.value), "coin" to market.coinJson(it.coin, r.base))
        }
        return Reply.ok(linkedMapOf("address" to wallet.walletAddress, "list" to list,
            // s36: the network's own coin (a chain is named after it), which the wallet screen's network carries
            "network" to mapOf("name" to wallet.blockchain, "keyword" to wallet.blockchain?.lowercase(),
                "nativeCoin" to market.coins.firstOrNull { it.name == wallet.blockchain }?.let { market.coinJson(it, r.base) })))
    }
    fun address(id: String?) = id?.let { a.portfolios[it]?.walletAddress }
    val moved = a.transactions.filter { it.portfolioId == wallet.id || it.transferFromId == wallet.id || it.transferToId == wallet.id }
    return Reply.ok(moved.sortedByDescending { it.date }.map { t ->
        val out = t.transferFromId == wallet.id
        linkedMapOf(
            "id" to "0x" + MessageDigest.getInstance("SHA-256").digest(t.id.toByteArray()).joinToString("") { "%02x".format(it) },
            "from" to if (out) wallet.walletAddress else address(t.transferFromId),
            "to" to if (out) address(t.transferToId) ?: t.notes?.removePrefix("Sent to ") else wallet.walletAddress,
            "value" to "${if (out) "-" else ""}${t.count.toBigDecimal().stripTrailingZeros().toPlainString()} ${market.coin(t.coinId)?.symbol ?: t.coinId}"
        )
    })
}
