// Stand-in for the app's backend (api.portfolio-tracker.example and the other hosts in the code), which can't be had:
// portfolio insights (analytics, trading figures, the goal and its exit strategy, the tax report), computed from the
// portfolios and transactions the accounts keep.
package stubs.server

import java.util.Calendar
import java.util.TimeZone

// The tax report. The report's portfolios and figures are computed from the account's portfolios and transactions;
// each report made is kept by token.
/** Reports made by v2/tax_report: token -> the report's figures. */
private val taxReports = java.util.Collections.synchronizedMap(linkedMapOf<String, Map<String, Any?>>())

/** Answers the tax report routes; null for any other route. */
fun Backend.taxReportRoute(r: Request, now: Long): Reply? {
    val p = r.path
    if (p.firstOrNull() != "tax_report") return null
    return when {
        p.size == 2 && p[1] == "portfolios" && r.method == "GET" -> taxPortfolios(r)
        p.size == 2 && p[1] == "status" && r.method == "GET" -> taxStatus(r)
        p.size == 1 && r.method == "POST" -> makeTaxReport(r, now)
        p.size == 3 && p[1] == "view" && r.method == "GET" ->
            taxReports[p[2]]?.let { Reply.ok(it) } ?: Reply.error(404, "No such report")
        else -> null
    }
}

/**
 * v2/tax_report/portfolios: the account's portfolios a report can cover, `[{id, name, parentId, icon, balance,
 * balanceUSD, dependencyType}]`; a group (parent) first with its members after it (CHILD), others INDEPENDENT.
 * The balance is what the portfolio's holdings are worth now.
 */
private fun Backend.taxPortfolios(r: Request): Reply {
    val a = accountFor(r)
    val out = mutableListOf<Map<String, Any?>>()
    fun row(pf: Portfolio, parent: String?, type: String): Map<String, Any?> {
        val worth = if (pf.group) 0.0 else holdings(a, pf.id).sumOf { it.value }
        return linkedMapOf("id" to pf.id, "name" to pf.name, "parentId" to parent, "icon" to "",
            "balance" to "$" + "%,.2f".format(java.util.Locale.US, worth), "balanceUSD" to worth, "dependencyType" to type)
    }
    for (pf in a.portfolios.values.filter { !it.group }) out.add(row(pf, null, "INDEPENDENT"))
    return Reply.ok(out)
}

/** v2/tax_report/status: `{enabled}`: a report can be made once the account has a transaction to report. */
private fun Backend.taxStatus(r: Request): Reply =
    Reply.ok(mapOf("enabled" to accountFor(r).transactions.isNotEmpty()))

/**
 * v2/tax_report `{type, portfolioIds, year?}` (POST): the report of those portfolios for the year (this year if
 * none): per sale, the proceeds, its cost at the average buy price of what was bought before it, and the gain;
 * the totals; fees. Answers `{url}` where the report can be read (v2/tax_report/view/{token}).
 * 400 no portfolio named, 404 a portfolio the account doesn't have.
 */
private fun Backend.makeTaxReport(r: Request, now: Long): Reply {
    val a = accountFor(r)
    @Suppress("UNCHECKED_CAST")
    val ids = (r.body["portfolioIds"] as? List<Any?>)?.map { it.toString() }.orEmpty()
    if (ids.isEmpty()) return Reply.error(400, "Choose at least one portfolio")
    ids.firstOrNull { it !in a.portfolios }?.let { return Reply.error(404, "No such portfolio") }
    val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = now }
    val year = r.param("year")?.toDoubleOrNull()?.toInt() ?: cal.get(Calendar.YEAR)
    fun yearOf(t: Long) = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = t }.get(Calendar.YEAR)
    var proceeds = 0.0; var cost = 0.0; var fees = 0.0
    val sales = mutableListOf<Map<String, Any?>>()
    for (id in ids) {
        val byCoin = a.transactions.filter { it.portfolioId == id }.sortedBy { it.date }.groupBy { it.coinId }
        for ((coin, list) in byCoin) {
            var held = 0.0; var basis = 0.0
            for (t in list) {
                when (t.type) {
                    "sell" -> {
                        val avg = if (held > 0) basis / held else 0.0
                        val sold = minOf(t.count, held)
                        held -= sold; basis -= sold * avg
                        if (yearOf(t.date) == year) {
                            proceeds += t.count * t.priceUsd; cost += sold * avg; fees += t.feeUsd
                            sales.add(mapOf("portfolioId" to id, "coinId" to coin, "amount" to t.count,
                                "proceeds" to t.count * t.priceUsd, "cost" to sold * avg, "gain" to t.count * t.priceUsd - sold * avg))
                        }
                    }
                    "transfer" -> {}
                    else -> { held += t.count; basis += t.count * t.priceUsd + t.feeUsd; if (yearOf(t.date) == year) fees += t.feeUsd }
                }
            }
        }
    }
    val token = "tax" + Integer.toHexString((ids.joinToString() + now).hashCode()) + taxReports.size
    taxReports[token] = linkedMapOf("year" to year, "portfolioIds" to ids, "sales" to sales, "proceeds" to proceeds,
        "cost" to cost, "gain" to proceeds - cost, "fees" to fees)
    return Reply.ok(mapOf("url" to r.base + "v2/tax_report/view/" + token))
}

// The portfolio goal and its exit strategy. The goal is kept with the account; the coins, worth and progress are
// computed from the transactions the app sent and the data file's prices, in the currency the app asks for.
/** Answers v2/portfolio_goal[/exit_strategy/coins | /amounts | /complete]; null for any other route. */
fun Backend.goalRoute(r: Request): Reply? {
    val p = r.path
    if (p.isEmpty() || p[0] != "portfolio_goal") return null
    val a = accountFor(r)
    val currency = (r.param("currency")?.takeIf { it.isNotEmpty() } ?: "USD").uppercase()
    val perUsd = 1 / market.usdPerUnit(currency)
    val holdings = holdings(a, null).filter { it.count > 1e-12 }
    val worthUsd = holdings.sumOf { it.value }
    val goal = goals[a]
    val goalIn = goal?.let { (it["amount"] as Double) * market.usdPerUnit(it["currency"] as String) * perUsd }
    return when {
        r.method == "GET" && p.size == 3 && p[1] == "exit_strategy" && p[2] == "coins" -> {
            val hide = r.param("hideCoins") == "true"
            val best = holdings.maxByOrNull { it.value }
            val coins = holdings.filter { !hide || it.value > 0 }.map { h ->
                linkedMapOf("coin" to mapOf("i" to h.coin.id, "n" to h.coin.name, "s" to h.coin.symbol, "pu" to h.coin.price),
                    "p" to mapOf(currency to h.coin.price * perUsd), "c" to h.count, "eps" to exitPricesOf(a, h.coin.id, currency, perUsd),
                    "isRecommended" to (h === best), "tp" to mapOf(currency to h.buyCost * perUsd),
                    "ctp" to mapOf(currency to h.value * perUsd), "ab" to mapOf("all" to mapOf(currency to h.averageBuy * perUsd)))
            }
            // The strategy's summary only once the account has a goal or exit prices: a fresh account has none.
            val lorreVik = if (goal == null && holdings.none { exitPricesOf(a, it.coin.id, currency, perUsd).isNotEmpty() }) null
                else linkedMapOf("ncc" to holdings.size, "tp" to mapOf(currency to worthUsd * perUsd),
                "cp" to (goalIn?.takeIf { it > 0 }?.let { worthUsd * perUsd / it * 100 } ?: 0.0),
                "pt" to mapOf(currency to (goalIn ?: 0.0)),
                "pp" to mapOf(currency to (goalIn?.takeIf { it > 0 }?.let { worthUsd * perUsd / it * 100 } ?: 0.0)))
            Reply.ok(linkedMapOf("goal" to goal, "lorreVik" to lorreVik, "coins" to coins))
        }
        // Goals to pick: the worth now times 2, 3, 5, 10, 20 and 50, rounded to two significant digits.
        r.method == "GET" && p.size == 2 && p[1] == "amounts" -> {
            val base = maxOf(worthUsd * perUsd, 1000 * perUsd)
            val items = listOf(2, 3, 5, 10, 20, 50).map { round2(base * it) }.distinct()
            Reply.ok(listOf(mapOf("type" to "amounts", "items" to items)))
        }
        r.method == "POST" && p.size == 1 -> {
            val amount = r.param("amount")?.toDoubleOrNull()
            val cur = r.param("currency")?.uppercase()
            if (amount == null || amount <= 0 || cur == null) return Reply.error(400, "A goal needs an amount above zero")
            goals[a] = linkedMapOf("amount" to amount, "currency" to cur,
                "shareUrl" to "https://portfolio-tracker.example/goal/${a.id}", "imageUrl" to "https://portfolio-tracker.example/goal/${a.id}.png")
            Reply.ok(mapOf("success" to true))
        }
        r.method == "POST" && p.size == 2 && p[1] == "complete" -> {
            if (goal == null || goalIn == null) return Reply.error(404, "Goal not found")
            if (worthUsd * perUsd < goalIn) return Reply.error(400, "Goal not reached")
            Reply.ok(mapOf("shareUrl" to goal["shareUrl"], "imageUrl" to goal["imageUrl"]))
        }
        else -> null
    }
}

/** Each account's goal (amount, currency, share page and image); a new Backend (BackendStub.reset) starts with none. */
private val goals = java.util.Collections.synchronizedMap(java.util.WeakHashMap<Account, Map<String, Any?>>())

private fun round2(v: Double): Double {
    if (v <= 0) return 0.0
    val scale = Math.pow(10.0, Math.floor(Math.log10(v)) - 1)
    return Math.round(v / scale) * scale
}

// A coin's exit prices in the exit strategy. They are kept per account and coin in US dollars and listed with the
// strategy's coins (the goal's "eps", above).
/**
 * POST v2/portfolio_goal/exit_strategy/exit_prices {currency, coin: {coinId, items: [{price, percent}]}}: keeps the coin's
 * exit prices (prices in currency); `{success: true}`. 404 a coin the account doesn't hold; 400 a price or share not above
 * zero, or shares that don't add up to 100%. No items clears the coin's exit prices.
 */
fun Backend.exitPricesRoute(r: Request): Reply? {
    if (r.path != listOf("portfolio_goal", "exit_strategy", "exit_prices") || r.method != "POST") return null
    val a = accountFor(r)
    val currency = (r.param("currency")?.takeIf { it.isNotEmpty() } ?: "USD").uppercase()
    val coin = r.body["coin"] as? Map<*, *> ?: return Reply.error(400, "No coin")
    val coinId = coin["coinId"]?.toString().orEmpty()
    if (holdings(a, null).none { it.coin.id == coinId && it.count > 1e-12 }) return Reply.error(404, "Coin not in your portfolios")
    val items = (coin["items"] as? List<*>).orEmpty().map { it as? Map<*, *> ?: emptyMap<Any, Any>() }
        .map { ((it["price"] as? Number)?.toDouble() ?: 0.0) to ((it["percent"] as? Number)?.toDouble() ?: 0.0) }
    if (items.any { (price, percent) -> price <= 0 || percent <= 0 }) return Reply.error(400, "Exit prices and shares must be above zero")
    if (items.isNotEmpty() && Math.abs(items.sumOf { it.second } - 100) > 0.01) return Reply.error(400, "Shares must add up to 100%")
    val usdPerUnit = market.usdPerUnit(currency)
    val kept = exitPrices.getOrPut(a) { java.util.concurrent.ConcurrentHashMap() }
    if (items.isEmpty()) kept.remove(coinId) else kept[coinId] = items.map { (price, percent) -> price * usdPerUnit to percent }
    return Reply.ok(mapOf("success" to true))
}

/** A coin's kept exit prices as the strategy's coins list them: `[{percent, price: {currency: price}}]`. */
fun Backend.exitPricesOf(a: Account, coinId: String, currency: String, perUsd: Double): List<Map<String, Any>> =
    exitPrices[a]?.get(coinId).orEmpty().map { (usd, percent) -> mapOf("percent" to percent, "price" to mapOf(currency to usd * perUsd)) }

/** Each account's exit prices (USD price, share) by coin; a new Backend (BackendStub.reset) starts with none. */
private val exitPrices = java.util.Collections.synchronizedMap(
    java.util.WeakHashMap<Account, java.util.concurrent.ConcurrentHashMap<String, List<Pair<Double, Double>>>>())

// A portfolio's trading figures, computed from the transactions the account keeps: fees paid, money moved in and out
// by transfers, the most traded coin and the number of trades. The legacy analytics page (AnalyticsFragmentKt) shows
// them.
/**
 * GET v2/portfolios/{id}/analysis: the portfolio's figures as the app's Analysis reads them (404: not the account's);
 * GET v2/portfolios/analysis: `{grouped, byPortfolio}`, the figures over all the account's transactions and per
 * portfolio, as AnalyticsInfo (total: fee, deposit, withdraw, tradeCount; top: pair, pairCount).
 */
fun Backend.tradingFiguresRoute(r: Request): Reply? {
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

// The portfolio analytics screen's sections (components.viewmodel.PortfolioAnalyticsViewModel.requestAnalyticsData
// through app.analytics2.AnalyticsRepository.fetchSections), computed from the portfolios the account keeps.
/**
 * GET v2/portfolios/analytics/components?section=&portfolioId=&currency=&timeFrame=&selectionType=: the section's
 * components as the app's PortfolioAnalytics DTOs. Every section answers a "key-value-overview-small" overview of the
 * portfolio (or of all the account's portfolios without portfolioId): its value, its all-time profit, its 24h profit
 * (in the asked currency, USD when the data file has no rate for it) and the all-time profit in percent, then a
 * "pie-chart" of its asset allocation (each held coin's share of the value, largest first), then a "key-value-overview"
 * of its movers (the held coins with the best and the worst 24h change), then a "key-value-overview-extended" of its
 * holdings by value (each coin's value and its share as progress), then a "stacked-chart" of the value per coin per
 * portfolio (each of the asked portfolio's, or each of the account's portfolios', held coins: "<portfolio> <symbol>",
 * the coin's colour, its value), then a "line-chart" of its cumulative profit/loss over the timeFrame
 * and the other profit/loss cards, then the "items-list" of its held coins (their first 5 rows);
 * 404 a portfolio that is not the account's. Null for any other route.
 */
fun Backend.analyticsSectionsRoute(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || p != listOf("portfolios", "analytics", "components")) return null
    val a = accountFor(r)
    val portfolioId = r.param("portfolioId")?.takeIf { it.isNotEmpty() }
    if (portfolioId != null && portfolioId !in a.portfolios) return Reply.error(404, "No such portfolio")
    val currency = r.param("currency")?.uppercase() ?: "USD"
    val held = holdings(a, portfolioId).filter { it.count > 0 }
    // Nothing held, no analytics (the page shows its empty state).
    if (held.isEmpty()) return Reply.ok(emptyList<Any>())
    val (profit, pct) = profitMaps(held)
    fun inCurrency(usd: Double) = market.inCurrencies(usd)[currency] ?: usd
    fun inCurrency(amounts: Map<String, Double>?) = amounts?.get(currency) ?: amounts?.get("USD") ?: 0.0
    val value = held.sumOf { it.value }
    val data = listOf(
        mapOf("name" to "Total value", "price" to inCurrency(value)),
        mapOf("name" to "All-time profit", "price" to inCurrency(profit["all"])),
        // The card's range row: timeFrame "all" (the app sends "" for every other range) gives the profit over all time.
        if (r.param("timeFrame") == "all") mapOf("name" to "Profit (All)", "price" to inCurrency(profit["all"]))
        else mapOf("name" to "24h profit", "price" to inCurrency(profit["h24"])),
        mapOf("name" to "All-time profit %", "count" to inCurrency(pct["all"]))
    )
    val section = r.param("section") ?: "allocations"
    // The pie: each held coin's share of the value, largest first (the server marks none selected).
    val slices = held.filter { it.value > 0 }.sortedByDescending { it.value }.map { h ->
        mapOf("symbol" to h.coin.symbol, "icons" to listOf(mapOf("url" to "${r.base}icons/${h.coin.id}.png", "alt" to h.coin.symbol)),
            "color" to h.coin.color, "percent" to h.value / value * 100)
    }
    // The key-value overview: the held coins with the best and the worst 24h change.
    val byChange = held.sortedByDescending { it.coin.change24h }
    val movers = listOfNotNull(byChange.firstOrNull()?.let { "Best 24h performer" to it }, byChange.drop(1).lastOrNull()?.let { "Worst 24h performer" to it })
        .map { (title, h) -> mapOf("title" to title, "name" to h.coin.name, "icons" to listOf("${r.base}icons/${h.coin.id}.png"), "profitPercent" to h.coin.change24h) }
    // The extended overview: the held coins by value, each with its share of the portfolio as progress (a fraction: the
    // app's mapper scales it to a whole percent).
    val top = held.filter { it.value > 0 }.sortedByDescending { it.value }
        .map { h -> mapOf("title" to h.coin.name, "label" to h.coin.symbol, "progress" to h.value / value, "price" to inCurrency(h.value)) }
    // The stacked chart: the value of each coin held in each portfolio in scope, portfolio by portfolio.
    val series = (portfolioId?.let { listOf(it) } ?: a.portfolios.keys.toList()).flatMap { id ->
        holdings(a, id).filter { it.count > 0 && it.value > 0 }.sortedByDescending { it.value }
            .map { h -> mapOf("name" to "${a.portfolios[id]!!.name} ${h.coin.symbol}", "color" to h.coin.color, "price" to inCurrency(h.value)) }
    }
    return Reply.ok(listOf(mapOf(
        "id" to "overview_$section", "type" to "key-value-overview-small",
        "name" to "Overview", "rangeSupported" to true, "data" to data, "sharable" to false, "premium" to false,
        "total" to data.size, "value" to inCurrency(value)
    ), mapOf(
        "id" to "allocation_$section", "type" to "pie-chart", "name" to "Asset allocation", "rangeSupported" to false,
        "data" to slices, "sharable" to true, "premium" to false, "total" to slices.size, "value" to inCurrency(value)
    ), mapOf(
        "id" to "movers_$section", "type" to "key-value-overview", "name" to "Movers", "rangeSupported" to false,
        "data" to movers, "sharable" to false, "premium" to false, "total" to movers.size, "value" to inCurrency(value)
    ), mapOf(
        "id" to "holdings_$section", "type" to "key-value-overview-extended", "name" to "Top holdings", "rangeSupported" to false,
        "data" to top, "sharable" to false, "premium" to false, "total" to top.size, "value" to inCurrency(value)
    ), mapOf(
        "id" to "stacked_$section", "type" to "stacked-chart", "name" to "Value by portfolio", "rangeSupported" to false,
        "data" to series, "sharable" to true, "premium" to false, "total" to series.size, "value" to inCurrency(value)
    )) + analyticsComponents(a, portfolioId, currency, r.param("timeFrame"), section) +
        analyticsItemsList(a, portfolioId, currency, section, null, 0, 5, r.base) + analyticsCarousel(a, portfolioId, section, r.base, r.param("timeFrame")) + analyticsHealth(a, portfolioId, section, r.base))
}

// The analytics page's cumulative profit/loss line (CumulativePLChartFragment), daily P/L bars (BarChartFragment),
// holdings' lines (MultiLineChartFragment) and profit/loss card (AnalyticsProfitLossFragment), computed from the
// transactions the account keeps.
/**
 * The "line-chart" component of v2/portfolios/analytics/components (the analytics sections route appends it): the cumulative
 * profit/loss of the portfolio ([portfolioId], or all the account's portfolios) over [timeFrame] ("all": five years,
 * else the last 24 hours), one point per price point of MarketData.chart: the held coins' value at that time's prices
 * plus what was sold minus what was paid and the fees, from the transactions dated up to that time; its percent of
 * what was paid. Then the "bar-chart" component: the profit of each of the last 7 days (how much the cumulative
 * profit changed over that day, and its percent). Then the "multi-line-chart" component: a series per held coin (its
 * symbol, colour, and per price point [time, percent since the start, the holding's value]). Then the "profit_loss_info" component: the all-time profit (with an info text) and the 24h profit with
 * their percents, the fees paid (as a loss) and the count of transactions. Amounts in [currency] (USD when the data
 * file has no rate for it).
 */
fun Backend.analyticsComponents(a: Account, portfolioId: String?, currency: String, timeFrame: String?, section: String): List<Map<String, Any?>> {
    val now = System.currentTimeMillis()
    val period = if (timeFrame == "all") "all" else "24h"
    val coins = holdings(a, portfolioId).map { it.coin }
    val charts = coins.associate { it.id to market.chart(it, period, now) }
    val times = charts.values.firstOrNull()?.map { (it[0] * 1000).toLong() } ?: listOf(now - 86_400_000L, now)
    val points = times.mapIndexed { k, t ->
        val held = holdings(a, portfolioId, t)
        val cost = held.sumOf { it.buyCost + it.fees }
        val profit = held.sumOf { h -> h.count * (charts[h.coin.id]?.get(k)?.get(1) ?: h.coin.price) + h.proceeds } - cost
        mapOf("date" to MarketData.isoDate(t), "profit" to (market.inCurrencies(profit)[currency] ?: profit),
            "profitPercent" to if (cost > 0) profit / cost * 100 else 0.0)
    }
    // The bar card: the profit of each of the last 7 days (the change of the cumulative profit over that day).
    val week = coins.associate { it.id to market.chart(it, "1w", now) }
    val weekTimes = week.values.firstOrNull()?.map { (it[0] * 1000).toLong() }
    val bars = (1..7).mapNotNull { d ->
        val list = weekTimes ?: return@mapNotNull null
        fun at(k: Int): Double {
            val held = holdings(a, portfolioId, list[k])
            return held.sumOf { h -> h.count * (week[h.coin.id]?.get(k)?.get(1) ?: h.coin.price) + h.proceeds - h.buyCost - h.fees }
        }
        val from = (d - 1) * (list.size - 1) / 7
        val to = d * (list.size - 1) / 7
        val profit = at(to) - at(from)
        val base = at(from)
        mapOf("date" to MarketData.isoDate(list[to]), "profit" to (market.inCurrencies(profit)[currency] ?: profit),
            "profitPercent" to if (base != 0.0) profit / kotlin.math.abs(base) * 100 else 0.0)
    }
    // The multi-line card: each held coin's value over the timeFrame, [time ms, percent since the start, value].
    val series = holdings(a, portfolioId).filter { it.count > 0 }.sortedByDescending { it.value }.map { h ->
        val points = charts[h.coin.id].orEmpty()
        val start = points.firstOrNull()?.get(1) ?: h.coin.price
        mapOf("title" to h.coin.symbol, "color" to h.coin.color,
            "data" to points.map { listOf((it[0] * 1000).toLong(), (it[1] / start - 1) * 100, market.inCurrencies(h.count * it[1])[currency] ?: (h.count * it[1])) },
            "percent" to (h.coin.price / start - 1) * 100, "price" to (market.inCurrencies(h.value)[currency] ?: h.value))
    }
    // The profit/loss card: all-time and 24h profit with their percent, the fees paid, how many transactions.
    val held = holdings(a, portfolioId)
    val value = held.sumOf { it.value }
    val cost = held.sumOf { it.buyCost + it.fees }
    val all = value + held.sumOf { it.proceeds } - cost
    val h24 = held.sumOf { it.value - it.value / (1 + it.coin.change24h / 100) }
    fun inCurrency(usd: Double) = market.inCurrencies(usd)[currency] ?: usd
    val rows = listOf(
        mapOf("name" to "All-time profit", "price" to inCurrency(all), "percent" to if (cost > 0) all / cost * 100 else 0.0,
            "info" to mapOf("text" to "What the holdings are worth now plus what was sold, minus what was paid and the fees.")),
        mapOf("name" to "24h profit", "price" to inCurrency(h24), "percent" to if (value - h24 > 0) h24 / (value - h24) * 100 else 0.0),
        mapOf("name" to "Fees paid", "price" to inCurrency(-held.sumOf { it.fees })),
        mapOf("name" to "Transactions", "count" to held.sumOf { it.transactions.size }.toDouble())
    )
    return listOf(mapOf(
        "id" to "cumulative_pl_$section", "type" to "line-chart", "name" to "Cumulative P/L", "rangeSupported" to true,
        "data" to points, "sharable" to true, "premium" to false, "total" to points.size
    ), mapOf(
        "id" to "daily_pl_$section", "type" to "bar-chart", "name" to "Daily P/L", "rangeSupported" to true,
        "data" to bars, "sharable" to true, "premium" to false, "total" to bars.size
    ), mapOf(
        "id" to "holdings_performance_$section", "type" to "multi-line-chart", "name" to "Holdings performance",
        "rangeSupported" to true, "data" to series, "sharable" to true, "premium" to false, "total" to series.size
    ), mapOf(
        "id" to "profit_loss_$section", "type" to "profit_loss_info", "name" to "Profit and loss", "rangeSupported" to false,
        "data" to rows, "sharable" to false, "premium" to false, "total" to rows.size,
        "info" to mapOf("text" to "The portfolio's profit, fees and transactions.")
    ))
}

// The analytics page's items list (ItemsListFragment's card, ItemsListDetailsFragment's pages through
// AnalyticsRepository.fetchPortfolioAnalytics), computed from the portfolios the account keeps.
/** The items list's filters: the key the rows are ordered by, and its name. */
private val itemsListFilters = listOf("value" to "By value", "profit" to "By profit")

/**
 * The "items-list" component "Holdings list" of the portfolio's ([portfolioId], or all the account's portfolios') held
 * coins, ordered by the [filter] key (value, the default, or profit: the holding's value minus what was paid and the
 * fees, plus proceeds), largest first; rows [skip] to [skip] + [limit]: the index, a coin field (its symbol with its
 * name and icon), a price field (the value, or the profit, in [currency], USD when the data file has no rate for it) and
 * a count field (the coins held). Its total is the count of held coins.
 */
fun Backend.analyticsItemsList(a: Account, portfolioId: String?, currency: String, section: String, filter: String?, skip: Int, limit: Int, base: String): Map<String, Any?> {
    val key = itemsListFilters.firstOrNull { it.first == filter }?.first ?: "value"
    fun profit(h: Holding) = h.value + h.proceeds - h.buyCost - h.fees
    val held = holdings(a, portfolioId).filter { it.count > 0 }.sortedByDescending { if (key == "profit") profit(it) else it.value }
    fun inCurrency(usd: Double) = market.inCurrencies(usd)[currency] ?: usd
    val rows = held.drop(skip).take(limit).mapIndexed { k, h ->
        mapOf("index" to skip + k + 1, "fields" to listOf(
            mapOf("title" to "Coin", "icon" to "${base}icons/${h.coin.id}.png", "value" to h.coin.symbol, "subValue" to h.coin.name, "type" to "text"),
            mapOf("title" to if (key == "profit") "Profit" else "Value", "value" to inCurrency(if (key == "profit") profit(h) else h.value).toString(), "type" to "price"),
            mapOf("title" to "Amount", "value" to h.count.toString(), "type" to "count")
        ))
    }
    return mapOf(
        "id" to "holdings_list_$section", "type" to "items-list", "name" to "Holdings list", "rangeSupported" to false,
        "filters" to itemsListFilters.map { (k, name) -> mapOf("name" to name, "key" to k, "title" to name, "selected" to (k == key)) },
        "data" to rows, "sharable" to false, "premium" to false, "total" to held.size,
        "value" to inCurrency(held.sumOf { it.value })
    )
}

/**
 * GET v2/portfolios/analytics/component?id=&portfolioId=&currency=&filter=&selectionType=&skip=&limit=: one component of
 * a section by its id — the items list (`holdings_list_<section>`, analyticsItemsList) with the asked rows under the asked
 * filter; 404 an id of no such component or a portfolio that is not the account's. Null for any other route.
 */
fun Backend.analyticsItemsRoute(r: Request): Reply? {
    if (r.method != "GET" || r.path != listOf("portfolios", "analytics", "component")) return null
    val a = accountFor(r)
    val portfolioId = r.param("portfolioId")?.takeIf { it.isNotEmpty() }
    if (portfolioId != null && portfolioId !in a.portfolios) return Reply.error(404, "No such portfolio")
    val id = r.param("id").orEmpty()
    if (!id.startsWith("holdings_list_")) return Reply.error(404, "No such component")
    val currency = r.param("currency")?.uppercase()?.takeIf { it.isNotEmpty() } ?: "USD"
    return Reply.ok(analyticsItemsList(a, portfolioId, currency, id.removePrefix("holdings_list_"), r.param("filter"),
        r.param("skip")?.toIntOrNull() ?: 0, r.param("limit")?.toIntOrNull() ?: 30, r.base))
}

// The analytics page's carousel card (CarouselContainerFragment) and its health card (VerticalParentListFragment: a
// risk gauge and the risk groups), computed from the coins the account holds.
/**
 * The "carousel-list" component of v2/portfolios/analytics/components (the analytics sections route appends it): two cards of the
 * held coins of the portfolio ([portfolioId], or all the account's portfolios), "Top gainers" (by 24h change, best
 * first) and "Top losers" (worst first), five coins each; a coin carries its id, icon, name, symbol, price in the
 * currencies of the data file, and its 24h profit (`pl.pt`, the holding's value change) and change in percent (`pl.pp`).
 * [timeFrame] is the card's filter (a filter picked in the card asks again with its key): `1h`, `24h` or
 * `7d` (anything else: 24h); the ranking, the profit and the percent are over that period, and that filter is the
 * selected one of the three.
 */
fun Backend.analyticsCarousel(a: Account, portfolioId: String?, section: String, base: String, timeFrame: String? = null): Map<String, Any?> {
    val held = holdings(a, portfolioId).filter { it.count > 0 }
    val periods = listOf(Triple("1h", "1 hour", CoinData::change1h), Triple("24h", "24 hours", CoinData::change24h),
        Triple("7d", "7 days", CoinData::change7d))
    val (key, label, change) = periods.firstOrNull { it.first == timeFrame } ?: periods[1]
    fun coin(h: Holding) = mapOf("i" to h.coin.id, "ic" to "${base}icons/${h.coin.id}.png", "n" to h.coin.name, "s" to h.coin.symbol,
        "p" to market.inCurrencies(h.coin.price),
        "pl" to mapOf("pt" to market.inCurrencies(h.value - h.value / (1 + change(h.coin) / 100)), "pp" to mapOf("USD" to change(h.coin))))
    fun card(id: String, name: String, coins: List<Holding>) = mapOf(
        "id" to id, "type" to "carousel-list-item-coin", "name" to name, "rangeSupported" to false,
        "info" to mapOf("text" to "The coins you hold ranked by their change over the last $label."),
        "filters" to periods.map { mapOf("name" to it.second, "key" to it.first, "title" to it.first, "selected" to (it.first == key)) },
        "data" to coins.map(::coin), "sharable" to false, "premium" to false, "total" to coins.size)
    val cards = listOf(card("gainers-list", "Top gainers", held.sortedByDescending { change(it.coin) }.take(5)),
        card("losers-list", "Top losers", held.sortedBy { change(it.coin) }.take(5)))
    return mapOf("id" to "carousel_$section", "type" to "carousel-list", "name" to "Movers carousel", "rangeSupported" to false,
        "data" to cards, "sharable" to false, "premium" to false, "total" to cards.size)
}

/**
 * The "vertical-parent-list" component of v2/portfolios/analytics/components (the analytics sections route appends it): "Portfolio
 * health", a "gauge-chart" "Risk score" (the share of the value in low-risk coins, 0-100, over three sections) and a
 * "gauge-list" "Risk groups": the held coins grouped by market rank (low risk: top 10, medium: top 50, high: the rest),
 * each group with its share of the value, its total (USD), its coins' icons and its assets (as the portfolios' assets).
 */
fun Backend.analyticsHealth(a: Account, portfolioId: String?, section: String, base: String): Map<String, Any?> {
    val held = holdings(a, portfolioId).filter { it.count > 0 }
    val value = held.sumOf { it.value }
    val groups = listOf(Triple("low", "Low risk", "#2E7D32"), Triple("medium", "Medium risk", "#F9A825"), Triple("high", "High risk", "#C62828"))
        .map { (tab, title, color) ->
            val coins = held.filter { h -> (if (h.coin.rank <= 10) "low" else if (h.coin.rank <= 50) "medium" else "high") == tab }
                .sortedByDescending { it.value }
            val total = coins.sumOf { it.value }
            mapOf("percent" to if (value > 0) total / value * 100 else 0.0, "title" to title, "tab" to tab, "total" to total, "color" to color,
                "icons" to coins.map { mapOf("alt" to it.coin.symbol, "url" to "${base}icons/${it.coin.id}.png") },
                "elements" to coins.map { h ->
                    val (pt, pp) = profitMaps(listOf(h))
                    mapOf("i" to h.coin.id, "coin" to market.coinJson(h.coin, base), "c" to h.count, "p" to market.inCurrencies(h.coin.price), "pt" to pt, "pp" to pp)
                })
        }
    val score = (groups.first()["percent"] as Double)
    val gauge = mapOf("id" to "risk_score_$section", "type" to "gauge-chart", "name" to "Risk score", "rangeSupported" to false,
        "data" to listOf(mapOf("start" to 0f, "end" to 33f, "color" to "#C62828"), mapOf("start" to 33f, "end" to 66f, "color" to "#F9A825"),
            mapOf("start" to 66f, "end" to 100f, "color" to "#2E7D32")),
        "sharable" to false, "premium" to false, "total" to 3, "value" to score)
    val list = mapOf("id" to "risk_groups_$section", "type" to "gauge-list", "name" to "Risk groups", "rangeSupported" to false,
        "data" to groups, "sharable" to false, "premium" to false, "total" to groups.size)
    return mapOf("id" to "health_$section", "type" to "vertical-parent-list", "name" to "Portfolio health", "rangeSupported" to false,
        "data" to listOf(gauge, list), "sharable" to true, "premium" to false, "total" to 2)
}
