// Stand-in for the app's backend: the coin details routes (candles, portfolio type, underlying coins,
// significant-change status, team-update notifications, a coin's news, the exchanges, an exchange with its tickers, the ways to buy a coin with money, their rates, the portfolios that can receive the coins, a coin's insights and their charts), computed from the same data file as the rest (see MarketData).
package stubs.server

import kotlin.math.PI
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/** Answers the coin details routes; null for any other route. */
fun Backend.coinDetailsRoute(r: Request, now: Long): Reply? {
    val p = r.path
    return when {
        p.size >= 3 && p[0] == "coin_chart" && p[2] == "candle" -> candles(p[1], r.param("type") ?: r.param("period"), r.param("currency"), now)
        p.size >= 3 && p[0] == "coin_chart" && p[2] == "exchange" -> exchangeCandles(p[1], r, now)
        p.size == 2 && p[0] == "portfolios" && p[1] == "history" -> portfolioHistory(r, now)
        p.size == 3 && p[0] == "coins" && p[1] == "portfolio-type" -> {
            val coin = market.coin(p[2]) ?: return Reply.error(404, "Unknown coin ${p[2]}")
            // coins of the top ten trade on exchanges; the others are held in wallets
            Reply.ok(mapOf("coinId" to coin.id, "portfolioType" to if (coin.rank <= 10) "exchange" else "wallet"))
        }
        p.size == 3 && p[0] == "coins" && p[1] == "underlying" -> {
            val coin = market.coin(p[2]) ?: return Reply.error(404, "Unknown coin ${p[2]}")
            // the coins the data file says back the token, each with its share (UnderlyingTokensResponse)
            Reply.ok(mapOf("tokens" to coin.underlying.mapNotNull { (id, share) ->
                market.coin(id)?.let { mapOf("share" to share, "coin" to market.coinJson(it, r.base)) }
            }))
        }
        p.size == 2 && p[0] == "settings" && p[1] == "significant-coin" && r.method == "GET" && r.param("coinId") != null -> {
            val coinId = r.param("coinId")
            Reply.ok(mapOf("coinId" to coinId, "enabled" to significantOn(r, coinId)))
        }
        p.size == 2 && p[0] == "settings" && p[1] == "coin" -> teamUpdateCoins(r)
        p.size == 2 && p[0] == "coins" && p[1] == "exchange-prices" -> Reply.ok(mapOf("prices" to exchangePrices(r)))
        // the exchanges directory: every exchange of the data file with its rank and 24h volume, without its tickers
        r.version == 2 && p.size == 1 && p[0] == "exchanges" && r.method == "GET" ->
            Reply.ok(mapOf("exchanges" to market.exchanges.map { market.exchangeJson(it, r.base) - "tickers" }))
        p.size == 3 && p[0] == "exchanges" && p[2] == "tickers" -> {
            val exchange = market.exchanges.firstOrNull { it["id"].asString == p[1] } ?: return Reply.error(404, "Unknown exchange ${p[1]}")
            Reply.ok(mapOf("exchange" to market.exchangeJson(exchange, r.base)))
        }
        r.version == 2 && p.size == 1 && p[0] == "news" && r.method == "GET" -> coinNews(r)
        p.size == 2 && p[0] == "trading" && p[1] == "portfolios" -> tradingExchanges(r)
        p.size == 2 && p[0] == "fiat_crypto" && p[1] == "support" -> {
            val coin = market.coin(r.param("coinId")) ?: return Reply.error(404, "Unknown coin ${r.param("coinId")}")
            // a coin can be bought with money where an exchange trades it against a fiat currency
            Reply.ok(mapOf("support" to market.exchanges.any { market.lists(it, coin) && it["quote"].asString in market.rates }))
        }
        p.size == 2 && p[0] == "fiat_crypto" && p[1] == "options" -> fiatOptions(r)
        p.size == 2 && p[0] == "fiat_crypto" && p[1] == "rates" -> fiatRates(r)
        p.size == 3 && p[0] == "fiat_crypto" && p[1] == "deposit" && p[2] == "portfolios" -> fiatDepositPortfolios(r)
        p.size == 1 && p[0] == "cs_wallet" && r.method == "POST" -> createCsWallet(r)
        p.size == 2 && p[0] == "fiat_crypto" && p[1] == "track" && r.method == "POST" -> {
            // the purchases the app reports (provider and its order data), kept per account
            @Suppress("UNCHECKED_CAST")
            val tracked = accountFor(r).settings.getOrPut("fiat_purchases") { mutableListOf<Map<String, Any?>>() } as MutableList<Map<String, Any?>>
            tracked.add(mapOf("coinId" to r.param("coinId"), "provider" to r.param("provider"), "params" to r.body["params"]))
            Reply.ok(mapOf("success" to true))
        }
        r.version == 2 && p.size == 2 && p[0] == "insights" -> insights(p[1], now)
        r.version == 2 && p.size == 3 && p[0] == "insights" && p[2] == "chart" -> insightChart(p[1], r.param("type"), now)
        else -> null
    }
}

/**
 * The coins whose team updates notify the asking account: `{"team_update": [coinId...]}`; a POST
 * (`coinId`, `notifyTeamUpdates`) adds or removes one (an unknown coin is refused).
 */
private fun Backend.teamUpdateCoins(r: Request): Reply {
    val a = accountFor(r)
    @Suppress("UNCHECKED_CAST")
    val coins = a.settings.getOrPut("team_update") { linkedSetOf<String>() } as MutableSet<String>
    if (r.method == "POST") {
        val coinId = r.param("coinId")
        market.coin(coinId) ?: return Reply.error(404, "Unknown coin $coinId")
        if (r.param("notifyTeamUpdates") == "true") coins.add(coinId!!) else coins.remove(coinId)
    }
    return Reply.ok(mapOf("team_update" to coins.toList()))
}

/**
 * News of one coin (`coinId`) as the coin details tabs page through them: newest first, those older than
 * `lastDate` (ms, the oldest of the page before), `limit` of them. `type` team asks for the coin's team updates:
 * the data file's posts are all press news, so that list is empty.
 */
private fun Backend.coinNews(r: Request): Reply {
    val coinId = r.param("coinId") ?: return Reply.error(400, "coinId is required")
    market.coin(coinId) ?: return Reply.error(404, "Unknown coin $coinId")
    if (r.param("type") == "team") return Reply.ok(emptyList<Any>())
    val before = r.param("lastDate")?.toLongOrNull() ?: Long.MAX_VALUE
    val limit = r.param("limit")?.toIntOrNull()?.takeIf { it > 0 } ?: Int.MAX_VALUE
    val posts = market.news.filter { n -> n["coins"].asJsonArray.any { it.asString == coinId } }
        .map { market.newsPost(it, r.base) }
        .filter { (it["feedDate"] as Long) < before }
        .sortedByDescending { it["feedDate"] as Long }
    return Reply.ok(posts.take(limit))
}

/**
 * Prices of the trading pairs the app sent (`pairs: [{coin, exchange, toCurrency}]`, coin by symbol or id) on
 * their exchanges, as the markets route lists them; pairs no exchange of the data file trades are left out.
 */
private fun Backend.exchangePrices(r: Request): List<Map<String, Any?>> {
    val pairs = r.body["pairs"] as? List<*> ?: return emptyList()
    return pairs.mapNotNull { any ->
        val pair = any as? Map<*, *> ?: return@mapNotNull null
        val coin = market.coinBySymbol(pair["coin"]?.toString()) ?: market.coin(pair["coin"]?.toString()) ?: return@mapNotNull null
        val to = pair["toCurrency"]?.toString() ?: return@mapNotNull null
        val row = market.markets(coin, r.base).firstOrNull {
            (it["exchange"] == pair["exchange"] || it["exchangeId"] == pair["exchange"]) && it["pair"] == "${coin.symbol}/$to"
        } ?: return@mapNotNull null
        mapOf("coinId" to coin.id, "toCoin" to to, "exchange" to row["exchange"], "price" to row["price"],
            "volume" to row["volume"], "change24h" to coin.change24h)
    }
}

/**
 * The exchanges that trade a coin, with its price there (at the exchange's spread, in every currency):
 * `{"connected": [...], "notConnected": [...]}`; connected are those the asking account has a portfolio synced from.
 */
private fun Backend.tradingExchanges(r: Request): Reply {
    val coinId = r.param("coinId")
    // Without a coin (the trading exchanges list): every exchange, a connected one with its portfolio's worth.
    val coin = if (coinId.isNullOrEmpty()) null else market.coin(coinId) ?: return Reply.error(404, "Unknown coin $coinId")
    val account = accountFor(r)
    val portfolios = account.portfolios.values
    val rows = market.exchanges.filter { coin == null || market.lists(it, coin) }.map { e ->
        val id = e["id"].asString
        val portfolio = portfolios.firstOrNull { it.exchange == id }
        linkedMapOf<String, Any?>(
            "exchange" to mapOf("id" to id, "name" to e["name"].asString, "icon" to "${r.base}icons/exchanges/$id.png")
        ).apply {
            if (coin != null) put("price", market.inCurrencies(coin.price * (1 + e["spread"].asDouble)))
            if (portfolio != null) put("portfolio", linkedMapOf<String, Any?>("id" to portfolio.id, "name" to portfolio.name).apply {
                if (coin == null) put("totalBalance", market.inCurrencies(holdings(account, portfolio.id).sumOf { it.count * it.coin.price }))
            })
        } to (portfolio != null)
    }
    return Reply.ok(mapOf("connected" to rows.filter { it.second }.map { it.first }, "notConnected" to rows.filterNot { it.second }.map { it.first }))
}

/**
 * Candles of a trading pair (`coin` by symbol or id, `exchange` by name or id, `toCurrency` its quote) over a
 * period: the coin's candles at the exchange's price (its spread) in the quote currency.
 */
private fun Backend.exchangeCandles(coinKey: String, r: Request, now: Long): Reply {
    val coin = market.coinBySymbol(coinKey) ?: market.coin(coinKey) ?: return Reply.error(404, "Unknown coin $coinKey")
    val exchange = market.exchanges.firstOrNull { it["name"].asString.equals(r.param("exchange"), true) || it["id"].asString == r.param("exchange") }
        ?: return Reply.error(404, "Unknown exchange ${r.param("exchange")}")
    val factor = (1 + exchange["spread"].asDouble) / market.usdPerUnit(r.param("toCurrency"))
    @Suppress("UNCHECKED_CAST")
    val usd = (candles(coin.id, r.param("type") ?: r.param("period"), "USD", now).body as Map<String, List<List<Double>>>)["data"]!!
    return Reply.ok(mapOf("data" to usd.map { c -> listOf(c[0]) + c.subList(1, 5).map { it * factor } + c[5] }))
}

/**
 * Value of the asking account's holdings over a period (`type` 24h, 1week, 1month, 3months, 6months, 1year, all),
 * of one portfolio (`portfolioId`) or of all: each point [time ms, USD, BTC, ETH], the holdings' counts of today
 * at each coin's chart price then.
 */
private fun Backend.portfolioHistory(r: Request, now: Long): Reply {
    val period = when (r.param("type")) { "1week" -> "1w"; "1month" -> "1m"; "3months" -> "3m"; "6months" -> "6m"; "1year" -> "1y"; "all" -> "all"; else -> "24h" }
    val holdings = holdings(accountFor(r), r.param("portfolioId")?.takeIf { it.isNotEmpty() })
    val btc = market.chart(market.coin("bitcoin")!!, period, now)
    val charts = holdings.map { it.count to market.chart(it.coin, period, now) }
    val points = btc.indices.map { i ->
        val usd = charts.sumOf { (count, chart) -> count * chart[i][1] }
        listOf(btc[i][0] * 1000, usd, usd / btc[i][1], charts.sumOf { (count, chart) -> count * chart[i][3] })
    }
    return Reply.ok(mapOf("data" to points))
}

/**
 * Candles of a coin over a period, one between each two points of [MarketData.chart]: open and close are the
 * two points' prices in [currency] (USD, BTC or ETH), high and low lie just outside them, and the volume is
 * the coin's daily volume spread over the candles. Each: [time s, open, close, high, low, volume].
 */
private fun Backend.candles(coinId: String, period: String?, currency: String?, now: Long): Reply {
    val coin = market.coin(coinId) ?: return Reply.error(404, "Unknown coin $coinId")
    val column = when (currency?.uppercase()) { "BTC" -> 2; "ETH" -> 3; else -> 1 }
    val points = market.chart(coin, period, now)
    val candles = (1 until points.size).map { i ->
        val open = points[i - 1][column]
        val close = points[i][column]
        val volume = coin.volume / (points.size - 1) * (1 + 0.3 * sin(i * PI / 7))
        listOf(points[i][0], open, close, max(open, close) * 1.004, min(open, close) * 0.996, volume)
    }
    return Reply.ok(mapOf("data" to candles))
}

/**
 * The ways to buy a coin with money (`coinId`): `{"options": [...]}`, none when no exchange trades it against a fiat
 * currency; else each provider of the data file that offers the coin, with its rate in USD (the coin's price plus
 * the provider's fee) and amount limits; the lowest fee is the best offer.
 */
private fun Backend.fiatOptions(r: Request): Reply {
    val coin = market.coin(r.param("coinId")) ?: return Reply.error(404, "Unknown coin ${r.param("coinId")}")
    val supported = market.exchanges.any { market.lists(it, coin) && it["quote"].asString in market.rates }
    val offered = market.fiatProviders.filter { p ->
        supported && coin.rank <= p["maxRank"].asInt &&
            (p["exchange"] == null || market.exchanges.any { it["id"].asString == p["exchange"].asString && market.lists(it, coin) })
    }
    val best = offered.minByOrNull { it["feePercent"].asDouble }
    return Reply.ok(mapOf("options" to offered.map { p ->
        val type = p["type"].asString
        val fee = p["feePercent"].asDouble
        linkedMapOf(
            "name" to p["name"].asString, "description" to "${p["method"].asString}, fee $fee%", "type" to type,
            "icon" to "${r.base}icons/fiat/$type.png", "viaIcon" to "${r.base}icons/fiat/$type-via.png",
            "bestOffer" to (p === best),
            "rateInfo" to mapOf("currency" to "USD", "rate" to coin.price * (1 + fee / 100),
                "minAmount" to p["minUsd"].asDouble, "maxAmount" to p["maxUsd"].asDouble)
        )
    }))
}

/**
 * The money currencies a provider (`type`) sells a coin (`coinId`) in: `[{name, rate, symbol, imageUrl, minAmount,
 * maxAmount}]`, one per fiat of the rates table; the rate is the coin's price in that currency plus the provider's
 * fee, the limits the provider's USD limits in it; 404 for an unknown coin or provider.
 */
private fun Backend.fiatRates(r: Request): Reply {
    val coin = market.coin(r.param("coinId")) ?: return Reply.error(404, "Unknown coin ${r.param("coinId")}")
    val p = market.fiatProviders.firstOrNull { it["type"].asString == r.param("type") }
        ?: return Reply.error(404, "Unknown provider ${r.param("type")}")
    val fee = p["feePercent"].asDouble
    return Reply.ok(market.rates.map { (code, perUsd) ->
        linkedMapOf(
            "name" to code, "rate" to coin.price * perUsd * (1 + fee / 100), "symbol" to code,
            "imageUrl" to "${r.base}icons/fiat/flag-${code.lowercase()}.png",
            "minAmount" to p["minUsd"].asDouble * perUsd, "maxAmount" to p["maxUsd"].asDouble * perUsd
        )
    })
}

/** The chains a coin moves on: its token contracts' chains, else its own. */
private fun MarketData.chains(coin: CoinData) = coin.contracts.map { it.first }.ifEmpty { listOf(coin.name) }

/** The same address for the same account, place (an exchange or the app's wallet), coin and chain. */
private fun depositAddress(key: String, chain: String): String {
    val hash = java.security.MessageDigest.getInstance("SHA-256").digest(key.toByteArray()).joinToString("") { "%02x".format(it) }
    return when (chain) { "Ethereum" -> "0x" + hash.take(40); "Tron" -> "T" + hash.take(33); "Bitcoin" -> "bc1q" + hash.take(38); else -> hash.take(40) }
}

/**
 * Where a fiat purchase of `coinId` can send the coins: `{csWallets, exchanges, wallets}`, each `{portfolio:{id, name,
 * balance:{USD}, address}, metadata:{id, name, icon}}`: the account's own wallets (made with a PIN) and tracked wallets
 * on one of the coin's chains, and its connected exchanges that list the coin (their deposit address for it).
 */
private fun Backend.fiatDepositPortfolios(r: Request): Reply {
    val coin = market.coin(r.param("coinId")) ?: return Reply.error(404, "Unknown coin ${r.param("coinId")}")
    val a = accountFor(r)
    val chains = market.chains(coin)
    fun item(p: Portfolio, address: String?, icon: String?) = mapOf(
        "portfolio" to mapOf("id" to p.id, "name" to p.name, "balance" to mapOf("USD" to holdings(a, p.id).sumOf { it.value }), "address" to address),
        "metadata" to mapOf("id" to (p.exchange ?: p.blockchain), "name" to (p.exchange ?: p.blockchain), "icon" to icon)
    )
    val wallets = a.portfolios.values.filter { it.walletAddress != null && it.blockchain in chains }
    val exchanges = a.portfolios.values.mapNotNull { p ->
        val e = p.exchange?.let { n -> market.exchanges.firstOrNull { it["name"].asString.equals(n, true) || it["id"].asString.equals(n, true) } }
        if (e == null || !market.lists(e, coin)) null
        else item(p, depositAddress("${a.id}/${e["id"].asString}/${coin.id}/${chains[0]}", chains[0]), "${r.base}icons/exchanges/${e["id"].asString}.png")
    }
    return Reply.ok(mapOf(
        "csWallets" to wallets.filter { it.pin != null }.map { item(it, it.walletAddress, null) },
        "exchanges" to exchanges,
        "wallets" to wallets.filter { it.pin == null }.map { item(it, it.walletAddress, null) }
    ))
}

/**
 * v2/cs_wallet {pin, coinId}: the app's own wallet for the coin's chain, for a signed-in account (401 else), sending
 * with that PIN (four characters, or six as the wallet PIN step sets it (s40); 400 else); the one the account has on that chain is kept (its PIN set again).
 */
private fun Backend.createCsWallet(r: Request): Reply {
    val a = accountFor(r)
    if (!a.signedIn) return Reply.error(401, "Sign in to create a wallet")
    val coin = market.coin(r.param("coinId")) ?: return Reply.error(404, "Unknown coin ${r.param("coinId")}")
    val pin = r.param("pin")?.takeIf { it.length == 4 || it.length == 6 } ?: return Reply.error(400, "The PIN has four or six characters")
    val chain = market.chains(coin)[0]
    val wallet = a.portfolios.values.firstOrNull { it.pin != null && it.blockchain == chain }
        ?: Portfolio("csw" + java.util.UUID.randomUUID().toString().take(12), "$chain wallet", "personal", a.portfolios.size, System.currentTimeMillis()).also {
            it.blockchain = chain
            it.walletAddress = depositAddress("${a.id}/wallet/$chain", chain)
            a.portfolios[it.id] = it
        }
    wallet.pin = pin
    return Reply.ok(mapOf("portfolioId" to wallet.id, "address" to wallet.walletAddress))
}

/**
 * The four insight figures of [coin] from the portfolios kept here (every account's) as their transactions stood
 * at [until], each coin at [priceOf]: the share of portfolios holding it (holders), its share of their worth
 * (dominance), its holders in profit / in loss (profit: its price against their average buy price) and the day's
 * trades of it from [dayStart], sells / buys (tradesToday); the two-part ones give both parts.
 */
private fun Backend.insightFigures(coin: CoinData, until: Long, dayStart: Long, priceOf: (CoinData) -> Double): Map<String, List<Double>> {
    val held = accounts.values.flatMap { a -> a.portfolios.values.map { holdings(a, it.id, until) } }
    val holders = held.mapNotNull { list -> list.firstOrNull { it.coin.id == coin.id && it.count > 0 } }
    fun pct(part: Number, whole: Number) = if (whole.toDouble() > 0) part.toDouble() / whole.toDouble() * 100 else 0.0
    val inProfit = pct(holders.count { priceOf(coin) >= it.averageBuy }, holders.size)
    val today = accounts.values.flatMap { it.transactions }
        .filter { it.coinId == coin.id && it.type != "transfer" && it.date in dayStart..until }
    val sells = pct(today.count { it.type == "sell" }, today.size)
    return linkedMapOf(
        "holders" to listOf(pct(holders.size, held.size)),
        "dominance" to listOf(pct(holders.sumOf { it.count * priceOf(coin) }, held.sumOf { list -> list.sumOf { it.count * priceOf(it.coin) } })),
        "profit" to listOf(inProfit, if (holders.isEmpty()) 0.0 else 100 - inProfit),
        "tradesToday" to listOf(sells, if (today.isEmpty()) 0.0 else 100 - sells)
    )
}

/**
 * A coin's insights (the figures of [insightFigures] now, at today's prices), in the order the insights tab shows
 * them; portfoliosCount and date (now) say what they were computed from.
 */
private fun Backend.insights(coinId: String, now: Long): Reply {
    val coin = market.coin(coinId) ?: return Reply.error(404, "Unknown coin $coinId")
    val portfolios = accounts.values.sumOf { it.portfolios.size }
    val figures = insightFigures(coin, Long.MAX_VALUE, now - now % 86_400_000) { it.price }
    fun insight(title: String, type: String, vararg texts: String) = linkedMapOf<String, Any?>(
        "title" to title, "type" to type, "coinId" to coin.id, "percent" to figures[type]!![0],
        "portfoliosCount" to portfolios, "date" to MarketData.isoDate(now)
    ).apply { if (texts.isNotEmpty()) put("percents", texts.mapIndexed { k, text -> mapOf("text" to text, "percent" to figures[type]!![k]) }) }
    return Reply.ok(listOf(
        insight("Portfolios holding ${coin.name}", "holders"),
        insight("${coin.name} share of portfolio worth", "dominance"),
        insight("${coin.name} holders in profit", "profit", "In profit", "In loss"),
        insight("${coin.name} trades today", "tradesToday", "Sells", "Buys")
    ))
}

/**
 * One insight of a coin over the last month, at each point of the coins' month charts: the insight's figures
 * ([insightFigures]) from the transactions made up to that time, each coin at that point's price, then that
 * point's price of the coin. Each point: [time in seconds, figure (two for profit and tradesToday), [USD, BTC, ETH]].
 */
private fun Backend.insightChart(coinId: String, type: String?, now: Long): Reply {
    val coin = market.coin(coinId) ?: return Reply.error(404, "Unknown coin $coinId")
    val charts = HashMap<String, List<List<Double>>>()
    fun chartOf(c: CoinData) = charts.getOrPut(c.id) { market.chart(c, "1m", now) }
    val points = chartOf(coin).mapIndexed { k, point ->
        val time = minOf(now, (point[0].toLong() + 1) * 1000 - 1) // a point in seconds stands for its whole second
        val figures = insightFigures(coin, time, time - time % 86_400_000) { chartOf(it)[k][1] }[type]
            ?: return Reply.error(404, "Unknown insight $type")
        listOf(point[0].toLong()) + figures + listOf(point.drop(1))
    }
    return Reply.ok(points)
}
