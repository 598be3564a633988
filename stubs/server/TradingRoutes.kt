// Stand-in for the app's backend: the trading routes of a connected exchange portfolio (the coins it holds and
// trades, the rate between two of them, orders placed and their state), computed from the account's portfolios and
// transactions and from MarketData; a placed order is booked as the portfolio's sell and buy transactions.
package stubs.server

import java.math.BigDecimal
import java.math.MathContext
import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap

private val ordersOfAccounts: MutableMap<Account, LinkedHashMap<String, Map<String, Any?>>> = Collections.synchronizedMap(WeakHashMap())

/** The orders the account placed through v2/trading/simple, by id, in the order they came. */
val Account.tradeOrders: LinkedHashMap<String, Map<String, Any?>> get() = ordersOfAccounts.getOrPut(this) { LinkedHashMap() }

/** Answers the trading routes of an exchange portfolio; null for any other route. */
fun Backend.tradingRoute(r: Request): Reply? {
    val p = r.path
    if (p.firstOrNull() != "trading") return null
    return when {
        p.size == 2 && p[1] == "coins" && r.method == "GET" -> tradingCoins(r)
        p.size == 3 && p[1] == "simple" && p[2] == "estimate" -> estimate(r)
        p.size == 2 && p[1] == "simple" && r.method == "POST" -> placeOrder(r)
        p.size == 3 && p[1] == "simple" && r.method == "GET" ->
            accountFor(r).tradeOrders[p[2]]?.let { Reply.ok(it) } ?: Reply.error(404, "No such order ${p[2]}")
        else -> null
    }
}

/** The account's portfolio [id] and the exchange it is connected to; an error reply when it is none of the account's connected ones. */
private fun Backend.exchangePortfolio(r: Request, id: String?): Pair<Portfolio, com.google.gson.JsonObject>? {
    val portfolio = id?.let { accountFor(r).portfolios[it] } ?: return null
    val exchange = portfolio.exchange?.let { e -> market.exchanges.firstOrNull { it["id"].asString.equals(e, true) || it["name"].asString.equals(e, true) } }
    return exchange?.let { portfolio to it }
}

/**
 * v2/trading/coins?exchange={portfolioId}: `{"balance":[PortfolioItemJson...], "coins":[coin...]}`: what the portfolio
 * holds (from its transactions) and every coin its exchange lists.
 */
private fun Backend.tradingCoins(r: Request): Reply {
    val (portfolio, exchange) = exchangePortfolio(r, r.param("exchange")) ?: return Reply.error(404, "No connected exchange ${r.param("exchange")}")
    val balance = holdings(accountFor(r), portfolio.id).filter { it.count > 1e-12 }.map { h ->
        mapOf("i" to "${portfolio.id}-${h.coin.id}", "coin" to market.coinJson(h.coin, r.base), "c" to h.count, "oc" to 0.0,
            "p" to market.inCurrencies(h.coin.price))
    }
    return Reply.ok(mapOf("balance" to balance, "coins" to market.coins.filter { market.lists(exchange, it) }.map { market.coinJson(it, r.base) }))
}

/** Two coins traded on an exchange (by symbol) and how much of [to] one [from] gets there. */
private class TradePair(val from: CoinData, val to: CoinData, val rate: Double)

/** The pair [fromSymbol] -> [toSymbol] on the exchange, or the refusal: an unknown coin, one it doesn't trade, the same coin twice. */
private fun Backend.pair(exchange: com.google.gson.JsonObject, fromSymbol: String?, toSymbol: String?): Pair<TradePair?, Reply?> {
    val from = market.coinBySymbol(fromSymbol) ?: return null to Reply.error(400, "Unknown coin $fromSymbol")
    val to = market.coinBySymbol(toSymbol) ?: return null to Reply.error(400, "Unknown coin $toSymbol")
    listOf(from, to).firstOrNull { !market.lists(exchange, it) }?.let { return null to Reply.error(400, "${exchange["name"].asString} doesn't trade ${it.symbol}") }
    if (from.id == to.id) return null to Reply.error(400, "Choose two different coins")
    return TradePair(from, to, from.price / to.price) to null
}

private fun plain(value: Double) = BigDecimal(value).round(MathContext(8)).stripTrailingZeros().toPlainString()

/** v2/trading/simple/estimate?portfolioId=&fromCoin=&toCoin=: `{"rate", "message"}` at the coins' prices. */
private fun Backend.estimate(r: Request): Reply {
    val (_, exchange) = exchangePortfolio(r, r.param("portfolioId")) ?: return Reply.error(404, "No connected exchange ${r.param("portfolioId")}")
    val (traded, refused) = pair(exchange, r.param("fromCoin"), r.param("toCoin"))
    val (from, to, rate) = traded?.let { Triple(it.from, it.to, it.rate) } ?: return refused!!
    return Reply.ok(mapOf("rate" to rate, "message" to "1 ${from.symbol} ≈ ${plain(rate)} ${to.symbol}"))
}

/**
 * v2/trading/simple {portfolioId, fromCoin, toCoin, amount}: sells [amount] of fromCoin for toCoin at the rate, booked
 * as the portfolio's sell and buy; `{"id", "state"}`. Refused (400): no amount, more than the portfolio holds, a coin
 * the exchange doesn't trade, the same coin twice; 404 a portfolio not connected to an exchange.
 */
private fun Backend.placeOrder(r: Request): Reply {
    val a = accountFor(r)
    val (portfolio, exchange) = exchangePortfolio(r, r.param("portfolioId")) ?: return Reply.error(404, "No connected exchange ${r.param("portfolioId")}")
    val (traded, refused) = pair(exchange, r.param("fromCoin"), r.param("toCoin"))
    val (from, to, rate) = traded?.let { Triple(it.from, it.to, it.rate) } ?: return refused!!
    val amount = r.param("amount")?.toDoubleOrNull()?.takeIf { it > 0 } ?: return Reply.error(400, "Amount must be greater than zero")
    val held = holdings(a, portfolio.id).firstOrNull { it.coin.id == from.id }?.count ?: 0.0
    if (amount > held + 1e-9) return Reply.error(400, "Insufficient funds: ${portfolio.name} holds ${plain(held)} ${from.symbol}")
    val id = "order" + UUID.randomUUID().toString().take(12)
    val received = amount * rate
    val now = System.currentTimeMillis()
    val name = exchange["name"].asString
    a.transactions.add(Transaction("tx" + UUID.randomUUID(), portfolio.id, from.id, "sell", amount, from.price, now, "Trade $id", name, 0.0, null, null))
    a.transactions.add(Transaction("tx" + UUID.randomUUID(), portfolio.id, to.id, "buy", received, to.price, now, "Trade $id", name, 0.0, null, null))
    a.tradeOrders[id] = linkedMapOf(
        "id" to id, "portfolioId" to portfolio.id, "fromCoin" to from.symbol, "toCoin" to to.symbol, "amount" to amount,
        "received" to received, "state" to "done",
        "message" to "Sold ${plain(amount)} ${from.symbol} for ${plain(received)} ${to.symbol} on $name"
    )
    return Reply.ok(mapOf("id" to id, "state" to "done"))
}
