// Stand-in for the app's backend: routes of part defi_wallet, session 32 — the swap's quote, its transaction and the
// executed swap kept with the account (com.walletconnect.DefiPortfolioRepository.fetchSwapEstimate /
// fetchSwapTransaction / saveTransaction, for the swap sheet's FetchSwapQuoteJob and ConfirmSwap), priced from
// data/coins.json.
package stubs.server

import java.math.BigDecimal
import java.math.MathContext
import java.util.UUID
import java.util.WeakHashMap

/** The swaps (DeFi transactions) each account saved, in order, as sent (`info`). */
private val defiTransactions = WeakHashMap<Account, MutableList<Map<String, Any?>>>()

/** The DeFi transactions [a] saved (POST v3/defi/transaction/save), oldest first. */
fun Backend.defiTransactionsOf(a: Account): List<Map<String, Any?>> = synchronized(defiTransactions) { defiTransactions[a].orEmpty().toList() }

/** The amount received for [amount] of [from] in [to], at the two coins' USD prices (10 significant digits). */
internal fun received(amount: BigDecimal, from: CoinData, to: CoinData): BigDecimal =
    amount.multiply(BigDecimal(from.price.toString())).divide(BigDecimal(to.price.toString()), MathContext(10)).stripTrailingZeros()

/**
 * GET v4/defi/swap/estimate?from=&to=&amount=&slippage=[&fromAddress=], header `blockchain`: `[{aggregator: {logo, name,
 * key, contractAddress, price: {USD}, gasFee: {USD}, fenmeTixFee, slippage}, data: {from: {id, symbol, contractAddress,
 * amount}, to: {...}, minimumReceived: {priceUSD, amount}, gasLimit}}]` — one offer, the amount received at the two coins'
 * prices, its minimum the slippage below it (session 36: one offer per stand-in provider, each keeping its fee share of
 * the amount received, the first none); 404 a coin the data file doesn't list, 400 no positive amount.
 * GET v4/defi/swap/transaction?from=&to=&amount=&slippage=&aggregator=[&fromAddress=&max=] (session 34: as the first
 * commit's RequestSwapTransaction reads it, a DefiTransactionDetails): `{transaction: {id, from, to, value}, info: {action,
 * type, walletAddress, coinId, amount, blockchain, fromCoinId, toCoinId, fromCoinAmount, toCoinAmount, aggregator}}`, the
 * transaction of that offer (its id a new hash each time) and what the app reports once it is sent.
 * POST v3/defi/transaction/save `{info}`: keeps the transaction with the account; `{success: true, url}` (session 40: the
 * transaction's tracking link, `https://{blockchain}.explorer.example/tx/{txHash}`, null without a hash); 400 no info.
 * Null for any other route.
 */
fun Backend.defiS32Route(r: Request): Reply? {
    val p = r.path
    if (r.method == "POST" && p == listOf("defi", "transaction", "save")) {
        @Suppress("UNCHECKED_CAST")
        val info = r.body["info"] as? Map<String, Any?> ?: return Reply.error(400, "No transaction")
        val a = accountFor(r)
        synchronized(defiTransactions) { defiTransactions.getOrPut(a) { mutableListOf() }.add(info) }
        // session 40: the url is where the saved transaction is tracked, from its network and hash (none without a hash)
        val url = (info["txHash"] as? String)?.let { "https://${info["blockchain"] ?: "ethereum"}.explorer.example/tx/$it" }
        return Reply.ok(linkedMapOf("success" to true, "url" to url))
    }
    // session 41: v2/defi/swap/transaction (the DeFi swap screen's) is DefigasS41Routes.kt's
    if (r.method != "GET" || p.size != 3 || p[0] != "defi" || p[1] != "swap" || (p[2] != "estimate" && p[2] != "transaction") || r.version == 2) return null
    val from = market.coin(r.param("from")) ?: return Reply.error(404, "No such coin")
    val to = market.coin(r.param("to")) ?: return Reply.error(404, "No such coin")
    val amount = r.param("amount")?.toBigDecimalOrNull()?.takeIf { it.signum() > 0 } ?: return Reply.error(400, "No amount")
    val slippage = r.param("slippage")?.toDoubleOrNull() ?: 0.0
    val toAmount = received(amount, from, to)
    if (p[2] == "transaction") {
        val wallet = r.param("fromAddress")
        return Reply.ok(linkedMapOf(
            "transaction" to linkedMapOf(
                "id" to "0x" + UUID.randomUUID().toString().replace("-", ""), "from" to wallet, "to" to r.param("aggregator"),
                "value" to amount.toPlainString()
            ),
            "info" to linkedMapOf(
                "action" to "swap", "type" to "swap", "walletAddress" to wallet, "coinId" to from.id, "amount" to amount.toDouble(),
                "blockchain" to r.header("blockchain"), "fromCoinId" to from.id, "toCoinId" to to.id,
                "fromCoinAmount" to amount.toPlainString(), "toCoinAmount" to toAmount.toPlainString(), "aggregator" to r.param("aggregator")
            )
        ))
    }
    // defi s36: an offer per provider, each keeping its fee share of the amount received (the rates sheet lists them)
    val offers = swapProviders.map { (name, key, fee) ->
        val got = toAmount.multiply(BigDecimal.ONE.subtract(BigDecimal(fee.toString())), MathContext(10)).stripTrailingZeros()
        val usd = got.toDouble() * to.price
        linkedMapOf(
            "aggregator" to linkedMapOf(
                "logo" to null, "name" to name, "key" to key, "contractAddress" to "",
                "price" to mapOf("USD" to usd), "gasFee" to mapOf("USD" to 0.0), "fenmeTixFee" to null, "slippage" to slippage
            ),
            "data" to linkedMapOf(
                "from" to linkedMapOf("id" to from.id, "symbol" to from.symbol, "contractAddress" to "", "amount" to amount.toDouble()),
                "to" to linkedMapOf("id" to to.id, "symbol" to to.symbol, "contractAddress" to "", "amount" to got.toDouble()),
                "minimumReceived" to linkedMapOf("priceUSD" to usd * (1 - slippage / 100), "amount" to got.toDouble() * (1 - slippage / 100)),
                "gasLimit" to 0
            )
        )
    }
    return Reply.ok(offers)
}

/** The swap providers the stand-in quotes (name, key, share of the amount received kept as fee); the first keeps none. */
private val swapProviders = listOf(Triple("Stand-in swap", "standin", 0.0), Triple("Stand-in route B", "standin-b", 0.003), Triple("Stand-in route C", "standin-c", 0.006))
