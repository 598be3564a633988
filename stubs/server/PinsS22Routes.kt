// Stand-in for the app's backend: a portfolio's trading figures (portfolio_insights_tx_goals J27, session 22),
// computed from the transactions the account keeps: fees paid, money moved in and out by transfers, the most
// traded coin and the number of trades. The legacy analytics page (AnalyticsFragmentKt) shows them.
package stubs.server

/**
 * GET v2/portfolios/{id}/analysis: the portfolio's figures as the app's Analysis reads them (404: not the account's);
 * GET v2/portfolios/analysis: `{grouped, byPortfolio}`, the figures over all the account's transactions and per
 * portfolio, as AnalyticsInfo (total: fee, deposit, withdraw, tradeCount; top: pair, pairCount).
 */
fun Backend.pinsS22Route(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || p.firstOrNull() != "portfolios" || p.lastOrNull() != "analysis") return null
    val a = accountFor(r)
    return when (p.size) {
        2 -> Reply.ok(mapOf(
            "grouped" to analyticsInfo(null, figures(a, null)),
            "byPortfolio" to a.portfolios.values.map { analyticsInfo(it.id, figures(a, it.id)) }
        ))
        3 -> {
            val id = p[1]
            if (id !in a.portfolios) return Reply.error(404, "No such portfolio")
            val f = figures(a, id)
            Reply.ok(mapOf(
                "_id" to "analysis_$id", "portfolioId" to id,
                "totalFee" to amount(f.fees), "totalDeposits" to amount(f.deposits), "totalWithdraw" to amount(f.withdrawals),
                "topTradedPair" to f.topPair, "topTradeCount" to f.topCount, "totalTradeCount" to f.trades
            ))
        }
        else -> null
    }
}

private class Figures(
    val fees: Double, val deposits: Double, val withdrawals: Double, val trades: Int, val topPair: String?, val topCount: Int?
)

/**
 * The figures of one portfolio's transactions ([portfolioId] null: all the account's). A buy or sell is a trade; a
 * transfer into the portfolio (or a deposit) counts at its coin price as money in, one out of it (or a withdrawal)
 * as money out; across all portfolios only transfers from or to outside the account count. The most traded pair is
 * the coin with the most trades against USD.
 */
private fun Backend.figures(a: Account, portfolioId: String?): Figures {
    val own = a.portfolios.keys
    val mine = a.transactions.filter {
        portfolioId == null || it.portfolioId == portfolioId || it.transferToId == portfolioId || it.transferFromId == portfolioId
    }
    val trades = mine.filter { it.type == "buy" || it.type == "sell" }
    var deposits = 0.0
    var withdrawals = 0.0
    for (t in mine) {
        val worth = t.count * t.priceUsd
        val incoming = when {
            t.type == "deposit" -> true
            t.type == "withdraw" -> false
            t.type != "transfer" -> null
            portfolioId == null -> if (t.transferToId in own && t.transferFromId !in own) true
                else if (t.transferFromId in own && t.transferToId !in own) false else null
            t.transferFromId == portfolioId -> false
            else -> true
        }
        if (incoming == true) deposits += worth else if (incoming == false) withdrawals += worth
    }
    val top = trades.groupBy { it.coinId }.maxByOrNull { it.value.size }
    val symbol = top?.let { market.coin(it.key)?.symbol ?: it.key }?.uppercase()
    return Figures(
        mine.filter { !it.excludeInPl }.sumOf { it.feeUsd }, deposits, withdrawals, trades.size,
        symbol?.let { "$it/USD" }, top?.value?.size
    )
}

/** A USD amount in the three currencies the app's Amount keeps. */
private fun Backend.amount(usd: Double): Map<String, Double> = market.inCurrencies(usd).filterKeys { it in setOf("USD", "BTC", "ETH") }

private fun Backend.analyticsInfo(portfolioId: String?, f: Figures): Map<String, Any?> = mapOf(
    "portfolioId" to portfolioId,
    "total" to mapOf("fee" to amount(f.fees), "deposit" to amount(f.deposits), "withdraw" to amount(f.withdrawals), "tradeCount" to f.trades),
    "top" to mapOf("pair" to f.topPair, "pairCount" to f.topCount, "exchanges" to emptyList<Any>()),
    "invalidData" to false
)
