// Stand-in for the app's backend: routes of part portfolio_insights_tx_goals, session 30 — the add-transaction screen's
// ICO form (holdings.transactions.AddTransactionActivity with EXTRA_KEY_IS_ICO): a coin the data file doesn't list, sent
// by name and symbol and bought with one of the currencies ico_base_currencies offers. Kept apart from the account's
// transactions, whose coins the data file prices.
package stubs.server

import java.util.UUID
import java.util.WeakHashMap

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
fun Backend.insS30Route(r: Request): Reply? {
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
