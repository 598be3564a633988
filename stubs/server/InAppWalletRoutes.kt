// Stand-in for the app's backend (api.portfolio-tracker.example and the other hosts in the code), which can't be had:
// the in-app wallet (its chains and activation, where a coin can be sent, its coins and transactions, pending sends,
// swaps), computed from the accounts' wallets and data/coins.json.
package stubs.server

import java.security.MessageDigest
import java.util.UUID

// The portfolios a coin can be sent to, for the Send screen's "Select portfolio", computed from the accounts kept
// here and the data file.
/** Answers the Arkane wallet routes; null for any other route. */
fun Backend.arkaneWalletRoute(r: Request, now: Long): Reply? {
    val p = r.path
    return when {
        // v2/arkane_wallet/deposit/portfolios?coin=ID: where the account can send the coin, in the shape of
        // v2/fiat_crypto/deposit/portfolios (its own and tracked wallets on one of the coin's chains, its connected
        // exchanges that list the coin with their deposit address), computed by that route for the same coin.
        p.size == 3 && p[0] == "arkane_wallet" && p[1] == "deposit" && p[2] == "portfolios" && r.method == "GET" -> {
            val coin = r.param("coin") ?: return Reply.error(400, "No coin")
            coinDetailsRoute(Request(r.method, listOf("fiat_crypto", "deposit", "portfolios"), r.version,
                r.query + ("coinId" to coin), r.headers, r.body, r.base), now)
        }
        // v2/arkane_wallet/chains: the chains the data file's coins move on (token contracts' chains, else the
        // coin's own), upper case as the Arkane service names them
        p.size == 2 && p[0] == "arkane_wallet" && p[1] == "chains" && r.method == "GET" -> Reply.ok(mapOf("chains" to arkaneChains()))
        p.size == 2 && p[0] == "arkane_wallet" && p[1] == "activate" && r.method == "POST" -> activateArkaneWallets(r, now)
        else -> null
    }
}

private fun Backend.arkaneChains(): List<String> =
    market.coins.flatMap { c -> c.contracts.map { it.first }.ifEmpty { listOf(c.name) } }.map { it.uppercase() }.distinct()

/**
 * v2/arkane_wallet/activate `{wallets:[{id, address, secretType}]}`: each wallet the user granted becomes (or stays)
 * a wallet portfolio of the account tracking that address on that chain ("<Chain> Arkane wallet"); 400 when no
 * wallet is sent, one lacks its address or its chain is not one the coins move on. Answers the portfolio ids.
 */
private fun Backend.activateArkaneWallets(r: Request, now: Long): Reply {
    val a = accountFor(r)
    @Suppress("UNCHECKED_CAST")
    val wallets = (r.body["wallets"] as? List<Map<String, Any?>>).orEmpty()
    if (wallets.isEmpty()) return Reply.error(400, "No wallet to activate")
    val chains = arkaneChains()
    val checked = wallets.map { w ->
        val address = w["address"]?.toString()?.takeIf { it.isNotBlank() } ?: return Reply.error(400, "A wallet has no address")
        val chain = w["secretType"]?.toString()?.uppercase()?.takeIf { it in chains }
            ?: return Reply.error(400, "Unsupported chain ${w["secretType"]}")
        address to chain
    }
    val ids = checked.map { (address, chain) ->
        val blockchain = chain.lowercase().replaceFirstChar { it.uppercase() }
        val kept = a.portfolios.values.firstOrNull { it.walletAddress == address && it.blockchain == blockchain }
        kept?.id ?: Portfolio("ark" + java.util.UUID.randomUUID().toString().take(12), "$blockchain Arkane wallet", "personal", a.portfolios.size, now).also {
            it.walletAddress = address
            it.blockchain = blockchain
            a.portfolios[it.id] = it
        }.id
    }
    return Reply.ok(mapOf("portfolios" to ids))
}

// The in-app wallet's pending transactions, computed from the transactions the account keeps in its wallets that can
// send (a PIN).
/** How long a send stays unconfirmed on its chain: a transaction newer than this is still pending. */
private const val CONFIRM_MS = 10 * 60 * 1000L

/** Answers the wallet worker's route; null for any other route. */
fun Backend.walletPendingRoute(r: Request, now: Long): Reply? {
    val p = r.path
    // v3/cs_wallet/transaction/pending (blockchain header or query; empty: every chain): `[{txHash, status}]`,
    // the transactions of the account's sending wallets on that chain made within CONFIRM_MS
    if (p == listOf("cs_wallet", "transaction", "pending") && r.method == "GET") {
        val a = accountFor(r)
        val chain = (r.query["blockchain"] ?: r.headers.entries.firstOrNull { it.key.equals("blockchain", true) }?.value).orEmpty()
        val wallets = a.portfolios.values.filter { it.pin != null && (chain.isEmpty() || it.blockchain.equals(chain, true)) }
            .map { it.id }.toSet()
        val pending = a.transactions.filter { it.portfolioId in wallets && now - it.date < CONFIRM_MS }
        return Reply.ok(pending.map { mapOf("txHash" to txHash(it.id), "status" to "pending") })
    }
    return null
}

/** A transaction's hash on its chain: "0x" and the SHA-256 of its id. */
private fun txHash(id: String) =
    "0x" + MessageDigest.getInstance("SHA-256").digest(id.toByteArray()).joinToString("") { "%02x".format(it) }

// The in-app wallet's coins and transactions (com.fenmetix.crypto.home.wallet.WalletViewModel, the wallet screen's
// holdings and history tabs), from the account's wallet that can send (v2/cs_wallet, a PIN) and the transactions kept
// with it, priced from data/coins.json.
/**
 * GET v3/cs_wallet?blockchain=: `{address, list: [{c, total: {USD, BTC, ETH, <fiat>...}, coin: {i, s, n, pu...}}],
 * network: {name, keyword}}`, the coins the account's sending wallet on that chain (blank: its first) holds, most worth
 * first (network.nativeCoin: the chain's own coin). GET v3/cs_wallet/transactions?blockchain=: `[{id, from, to, value}]`, that wallet's transactions, newest first
 * (id the hash on its chain, value the coins moved with their symbol). 404 no such wallet; null for any other route.
 */
fun Backend.inAppWalletRoute(r: Request): Reply? {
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
            // The network's own coin (a chain is named after it), which the wallet screen's network carries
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

// The in-app wallet's swap (SwapWalletActivity's swapmodel.SwapViewModel): a quote computed from data/coins.json's
// prices, the swap booked in the account's wallet (v2/cs_wallet) once its PIN confirms it, and the approval of a coin
// received.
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
fun Backend.walletSwapRoute(r: Request): Reply? {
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
