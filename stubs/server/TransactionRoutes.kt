// Stand-in for the app's backend (api.portfolio-tracker.example and the other hosts in the code), which can't be had:
// transaction routes (order and trade history, the type picker, ICO transactions, the history's search), computed
// from the transactions the accounts keep.
package stubs.server

import java.util.UUID
import java.util.WeakHashMap

// A portfolio's order history and futures trade history (holdings tabs). Both are computed from the buy and sell
// transactions the app sent for the portfolio.
/** Answers v2/orders/history and v2/futures/trades; null for any other route. */
fun Backend.tradeHistoryRoute(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || p.size != 2) return null
    val orders = p[0] == "orders" && p[1] == "history"
    if (!orders && !(p[0] == "futures" && p[1] == "trades")) return null
    val a = accountFor(r)
    val portfolioId = r.param("portfolioId")?.takeIf { it.isNotEmpty() }
    if (portfolioId != null && portfolioId !in a.portfolios) return Reply.error(404, "No such portfolio")
    val coinId = r.param("coinId")?.takeIf { it.isNotEmpty() }
    val from = r.param("startDate")?.toDoubleOrNull()?.toLong() ?: 0L
    val to = r.param("endDate")?.toDoubleOrNull()?.toLong() ?: Long.MAX_VALUE
    val limit = r.param("limit")?.toDoubleOrNull()?.toInt() ?: 20
    val skip = r.param("skip")?.toDoubleOrNull()?.toInt() ?: 0
    // Every buy/sell of the portfolio, oldest first, so each sell's realised profit is at the average buy price so far.
    val rows = mutableListOf<Pair<Transaction, Double>>()
    a.transactions.filter { portfolioId == null || it.portfolioId == portfolioId }.sortedBy { it.date }
        .groupBy { it.coinId }.forEach { (_, list) ->
            var held = 0.0; var basis = 0.0
            for (t in list) when (t.type) {
                "buy" -> { held += t.count; basis += t.count * t.priceUsd; rows.add(t to 0.0) }
                "sell" -> {
                    val avg = if (held > 0) basis / held else 0.0
                    val sold = minOf(t.count, held)
                    held -= sold; basis -= sold * avg
                    rows.add(t to t.count * t.priceUsd - sold * avg - t.feeUsd)
                }
            }
        }
    val page = rows.filter { (t, _) -> (coinId == null || t.coinId == coinId) && t.date >= from && t.date < to }
        .sortedByDescending { it.first.date }.drop(skip).take(limit)
    return if (orders) Reply.ok(mapOf("orders" to page.map { (t, _) -> historyOrder(t) }))
    else Reply.ok(mapOf("futures_trades" to page.map { (t, pnl) -> trade(t, pnl) }))
}

private fun Backend.coinOf(t: Transaction): Map<String, Any?> {
    val coin = market.coin(t.coinId)
    return mapOf("s" to (coin?.symbol ?: t.coinId), "im" to "https://portfolio-tracker.example/icons/${t.coinId}.png")
}

/** A transaction as a filled market order (Order/OrderHistory keys). */
private fun Backend.historyOrder(t: Transaction): Map<String, Any?> {
    val symbol = coinOf(t)["s"]
    return linkedMapOf("orderId" to t.id, "coinId" to t.coinId, "pair" to "$symbol/USD", "price" to t.priceUsd,
        "avgPrice" to t.priceUsd, "type" to "market", "typeUI" to "Market", "side" to t.type,
        "date" to MarketData.isoDate(t.date), "count" to t.count, "total" to t.count * t.priceUsd,
        "filledPercent" to 100.0, "status" to "filled", "currency" to "USD", "cd" to coinOf(t))
}

/** A transaction as a futures trade (TradeHistory keys) with the profit a sell realised. */
private fun Backend.trade(t: Transaction, pnl: Double): Map<String, Any?> {
    val symbol = coinOf(t)["s"]
    return linkedMapOf("coinId" to t.coinId, "side" to t.type, "qty" to t.count, "price" to t.priceUsd,
        "realizedPnl" to pnl, "fee" to t.feeUsd, "feeAsset" to "USD", "pair" to "$symbol/USD", "currency" to "USD",
        "addDate" to MarketData.isoDate(t.date), "cd" to coinOf(t))
}

// The transaction type picker's types (SelectTransactionTypeActivity), computed from the transactions the account
// keeps.
/**
 * GET v3/transactions/types: `[{type, name}]` (a bare array, as portfolioSyncCoroutine reads it) —
 * the types of the account's transactions, first seen (by date) first; name the type with a capital. Null for any
 * other route (v7/transactions/types keeps Backend's `{types:[...]}` for the history filter).
 */
fun Backend.transactionTypesRoute(r: Request): Reply? {
    if (r.method != "GET" || r.version != 3 || r.path != listOf("transactions", "types")) return null
    val types = accountFor(r).transactions.sortedBy { it.date }.map { it.type }.distinct()
    return Reply.ok(types.map { linkedMapOf("type" to it, "name" to it.replaceFirstChar { c -> c.uppercase() }) })
}

// The add-transaction screen's ICO form (holdings.transactions.AddTransactionActivity with EXTRA_KEY_IS_ICO): a coin
// the data file doesn't list, sent by name and symbol and bought with one of the currencies ico_base_currencies
// offers. Kept apart from the account's transactions, whose coins the data file prices.
/** The ICO transactions each account sent, as kept (the request's fields plus id and portfolioId). */
private val icoTransactions = WeakHashMap<Account, MutableList<MutableMap<String, Any?>>>()

/** The ICO transactions kept for [a], in the order sent. */
fun Backend.icoTransactionsOf(a: Account): List<Map<String, Any?>> = synchronized(icoTransactions) { icoTransactions[a].orEmpty().toList() }

/** The categories of the data file's coins that token sales take payment in. */
private val ICO_BASE_CATEGORIES = setOf("Smart Contracts", "Stablecoins", "Store of Value")

/**
 * GET v3/transactions/ico_base_currencies: the currencies an ICO can be bought with (IcoCoinsLoader, the add-transaction
 * screen's bought-with picker), `[{i, s, n, ic, pu}]` (Coin.fromIcoJson): the data file's coins of those categories, by rank.
 */
private fun Backend.icoBaseCurrencies(r: Request): Reply = Reply.ok(
    market.coins.filter { c -> c.categories.any { it in ICO_BASE_CATEGORIES } }.sortedBy { it.rank }
        .map { mapOf("i" to it.id, "s" to it.symbol, "n" to it.name, "ic" to "${r.base}icons/${it.id}.png", "pu" to it.price) }
)

/**
 * POST v6/transactions `{portfolioId, coinName, coinSymbol, type, price, amountInvest, amountBought, baseCurrency,
 * userCurrency, notes, date}` with no coinId: an ICO buy or sell, kept for the account. 400 without name, symbol or
 * base currency, or an amount invested <= 0; 404 an unknown portfolio (none: the first one). Answers the
 * transaction in the short form (`cd.n` the name, `ai`, `ab`, `bc`, `p` the price in every currency and the base one) with the
 * `transactions` / `portfolios` arrays transactionsParseJob reads. Null for any other route.
 */
fun Backend.icoTransactionRoute(r: Request): Reply? {
    if (r.method == "GET" && r.path == listOf("transactions", "ico_base_currencies")) return icoBaseCurrencies(r)
    if (r.method != "POST" || r.path != listOf("transactions") || r.param("coinId") != null || r.param("coinName") == null) return null
    val a = accountFor(r)
    val name = r.param("coinName")?.trim().orEmpty()
    val symbol = r.param("coinSymbol")?.trim().orEmpty()
    if (name.isEmpty() || symbol.isEmpty()) return Reply.error(400, "Enter the coin's name and symbol")
    val base = r.param("baseCurrency")?.takeIf { it.isNotBlank() } ?: return Reply.error(400, "Choose the currency it was bought with")
    val invest = r.param("amountInvest")?.toDoubleOrNull()?.takeIf { it > 0 } ?: return Reply.error(400, "Amount invested must be greater than zero")
    val portfolioId = r.param("portfolioId") ?: a.portfolios.keys.firstOrNull() ?: return Reply.error(404, "No such portfolio")
    val portfolio = a.portfolios[portfolioId] ?: return Reply.error(404, "No such portfolio")
    val type = (r.param("type") ?: "buy").lowercase()
    val date = r.param("date")?.toDoubleOrNull()?.toLong() ?: System.currentTimeMillis()
    val kept = linkedMapOf<String, Any?>("id" to "ico" + UUID.randomUUID().toString().take(12), "portfolioId" to portfolioId)
    kept.putAll(r.body.filterKeys { it != "portfolioId" })
    synchronized(icoTransactions) { icoTransactions.getOrPut(a) { mutableListOf() }.add(kept) }
    val short = linkedMapOf(
        "i" to kept["id"], "cs" to symbol.uppercase(), "cd" to mapOf("n" to name), "t" to type, "tt" to type,
        "c" to r.param("amountBought")?.toDoubleOrNull(), "ab" to r.param("amountBought")?.toDoubleOrNull(), "ai" to invest,
        "bc" to base, "p" to r.param("price")?.toDoubleOrNull()?.let { market.inCurrencies(it * (market.coinBySymbol(base)?.price ?: 0.0)) + (base to it) }, "n" to r.param("notes"),
        "ad" to MarketData.isoDate(date), "po" to portfolioId
    ).filterValues { it != null }
    return Reply.ok(short + mapOf("transactions" to listOf(short), "portfolios" to listOf(portfolioJson(a, portfolio, r.base))))
}

// The history's search on v6/transactions.
/**
 * GET v6/ v7/transactions?search=: whether transaction [t] is kept for the history's typed search
 * (PortfolioHistoryRequestDTO `search`, CallbackDispatcher kind 16): no or empty text keeps all, else the coin's symbol
 * or name holding the text, ignoring case.
 */
fun Backend.historySearchMatches(t: Transaction, search: String?): Boolean {
    val text = search?.trim().orEmpty()
    val coin = market.coin(t.coinId) ?: return text.isEmpty()
    return text.isEmpty() || coin.symbol.contains(text, true) || coin.name.contains(text, true)
}
