// Stand-in for the app's backend (api.portfolio-tracker.example and the other hosts in the code), which can't be had:
// a coin's pages (candles, news, exchanges and trading pairs, the ways to buy it, insights, top traders, token risks,
// the bull-market description, the user's note), computed from the data files and what the accounts sent.
package stubs.server

import java.util.WeakHashMap
import kotlin.math.PI
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

// The coin details routes (candles, portfolio type, underlying coins, significant-change status, team-update
// notifications, a coin's news, the exchanges, an exchange with its tickers, the ways to buy a coin with money, their
// rates, the portfolios that can receive the coins, a coin's insights and their charts), computed from the same data
// file as the rest (see MarketData).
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
 * with that PIN (four characters, or six as the wallet PIN step sets it; 400 else); the one the account has on that chain is kept (its PIN set again).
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

// A coin's top traders, computed from the tracked wallets the accounts keep (what the app sent) and the data file's
// prices.
/** Answers the top traders route; null for any other route. */
fun Backend.topTradersRoute(r: Request): Reply? = when {
    r.version == 6 && r.path == listOf("coins", "sytevo") && r.method == "GET" -> topTraders(r)
    else -> null
}

/**
 * v6/coins/sytevo?coinId=: `[{link, ens, walletAddress, image, profit, roi}]`, the tracked wallets
 * (portfolios with an address, of any account) that traded the coin, by profit on it (what they hold at
 * today's price plus what they sold for, less what they paid), best first, at most 50; a wallet named
 * like an ENS name (ending in .eth) carries it. 400 without a coin, 404 an unknown coin.
 */
private fun Backend.topTraders(r: Request): Reply {
    val coinId = r.param("coinId")?.takeIf { it.isNotBlank() } ?: return Reply.error(400, "coinId is required")
    val coin = market.coin(coinId) ?: return Reply.error(404, "Unknown coin $coinId")
    val rows = accounts.values.flatMap { a ->
        a.portfolios.values.filter { it.walletAddress != null }.mapNotNull { p ->
            val h = holdings(a, p.id).firstOrNull { it.coin.id == coin.id && it.bought > 0 } ?: return@mapNotNull null
            val profit = h.value + h.proceeds - h.buyCost - h.fees
            val address = p.walletAddress!!
            mapOf(
                "link" to "https://etherscan.io/address/$address",
                "ens" to p.name.takeIf { it.endsWith(".eth", ignoreCase = true) },
                "walletAddress" to address,
                "image" to null,
                "profit" to profit,
                "roi" to profit / (h.buyCost + h.fees) * 100,
            )
        }
    }
    return Reply.ok(rows.sortedByDescending { it["profit"] as Double }.take(50))
}

// A coin's trading pairs by exchange for the pair picker, computed from the data file's exchanges (their quote
// currency, spread and delisted coins).
/** Answers the trading pairs route; null for any other route. */
fun Backend.coinPairsRoute(r: Request): Reply? = when {
    r.version == 2 && r.path.size == 3 && r.path[0] == "coins" && r.path[2] == "pairs" && r.method == "GET" -> coinPairs(r)
    else -> null
}

/**
 * v2/coins/{id}/pairs?all=: `{"pairs":[{exchange, exchangeName, exchangeIconUrl, pairs:[{coin, exchange, exchangeName,
 * toCurrency, price, fee}]}]}`, one entry per exchange listing the coin (by its volume share, largest first): the coin
 * against the exchange's quote currency at its price there (the exchange's spread on the coin's price, in the
 * quote), as the markets and exchange-price routes trade it; without all=true only the exchanges quoting in money
 * (a currency of the rates table, not a coin such as USDT). 404 an unknown coin.
 */
private fun Backend.coinPairs(r: Request): Reply {
    val coin = market.coin(r.path[1]) ?: market.coinBySymbol(r.path[1]) ?: return Reply.error(404, "Unknown coin ${r.path[1]}")
    val all = r.param("all") == "true"
    val rows = market.exchanges.filter { market.lists(it, coin) && (all || market.rates.containsKey(it["quote"].asString)) }
        .sortedByDescending { it["volumeShare"].asDouble }.map { e ->
        val usd = coin.price * (1 + e["spread"].asDouble)
        val quotes = listOf(e["quote"].asString)
        linkedMapOf(
            "exchange" to e["id"].asString, "exchangeName" to e["name"].asString,
            "exchangeIconUrl" to "${r.base}icons/${e["id"].asString}.png",
            "pairs" to quotes.map { quote ->
                linkedMapOf(
                    "coin" to coin.symbol, "exchange" to e["id"].asString, "exchangeName" to e["name"].asString,
                    "toCurrency" to quote, "price" to usd / market.usdPerUnit(quote), "fee" to 0.001
                )
            }
        )
    }
    return Reply.ok(mapOf("pairs" to rows))
}

// A coin's token risks, computed from the coin's entry in data/coins.json (its contracts, supplies, volume, moves and
// categories).
/**
 * GET v6/coins/{id}/token_risks: `{score, marketEndorsed, learnMoreUrl, results: [{title, subtitle, description,
 * riskDetected}]}` for a token (a coin with contracts): mintable supply (total above circulating), bridged copies
 * (contracts on more than one chain), liquidity (24h volume under 1% of the market cap), volatility (24h move over
 * 5%) and, for a stablecoin, its peg (over 1% from 1 USD). The score is the share of checks passed, out of 100;
 * endorsed when ranked in the top 10. 404 an unknown coin or a native coin (no contract: no token risks).
 */
fun Backend.tokenRisksRoute(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || p.size != 3 || p[0] != "coins" || p[2] != "token_risks") return null
    val coin = market.coins.firstOrNull { it.id == p[1] } ?: return Reply.error(404, "Unknown coin")
    if (coin.contracts.isEmpty()) return Reply.error(404, "${coin.name} is a native coin: no token risks")
    val cap = coin.price * coin.supply
    fun check(title: String, detected: Boolean, yes: String, no: String, description: String) =
        mapOf("title" to title, "subtitle" to if (detected) yes else no, "description" to description, "riskDetected" to detected)
    val results = listOfNotNull(
        check("Mintable supply", coin.totalSupply > coin.supply, "More tokens can be issued", "All tokens are in circulation",
            "%.0f of %.0f %s circulate.".format(coin.supply, coin.totalSupply, coin.symbol)),
        check("Bridged copies", coin.contracts.size > 1, "Issued on ${coin.contracts.size} chains", "Issued on one chain",
            coin.contracts.joinToString(", ") { it.first }),
        check("Liquidity", coin.volume < cap * 0.01, "Thin trading", "Actively traded",
            "24h volume is %.2f%% of the market cap.".format(if (cap > 0) 100 * coin.volume / cap else 0.0)),
        check("Volatility", kotlin.math.abs(coin.change24h) > 5, "Large 24h move", "Calm 24h",
            "%.2f%% in 24h.".format(coin.change24h)),
        if ("Stablecoins" in coin.categories) check("Peg", kotlin.math.abs(coin.price - 1) > 0.01, "Off its peg", "Holds its peg",
            "Trades at %.4f USD.".format(coin.price)) else null,
    )
    val passed = results.count { it["riskDetected"] == false }
    return Reply.ok(mapOf(
        "score" to (100.0 * passed / results.size).toInt(),
        "marketEndorsed" to (coin.rank <= 10),
        "learnMoreUrl" to "https://www.example.org/token-risks/${coin.id}",
        "results" to results,
    ))
}

// A coin's bull-market description, computed from the coin's entry in data/coins.json and its all-time chart.
/**
 * GET v6/coins/{id}/bullmarket_description: `{description, bullMarketPrice, price, percentToBullMarket}`: the
 * highest price of the coin's all-time chart (the price a bull market brought it to), today's price and the rise
 * that would take it back there, with a sentence saying so. 404 an unknown coin.
 */
fun Backend.bullMarketRoute(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || p.size != 3 || p[0] != "coins" || p[2] != "bullmarket_description") return null
    val coin = market.coins.firstOrNull { it.id == p[1] } ?: return Reply.error(404, "Unknown coin")
    val high = market.chart(coin, "all", System.currentTimeMillis()).maxOfOrNull { it[1] } ?: coin.price
    val peak = maxOf(high, coin.price)
    val rise = if (coin.price > 0) 100 * (peak / coin.price - 1) else 0.0
    val description = if (rise < 0.005) "${coin.name} trades at its highest price: it is in a bull market now."
    else "%s's highest price was $%,.2f. At $%,.2f today it would need +%.2f%% to get back there in a bull market."
        .format(coin.name, peak, coin.price, rise)
    return Reply.ok(mapOf(
        "description" to description,
        "bullMarketPrice" to peak,
        "price" to coin.price,
        "percentToBullMarket" to rise,
    ))
}

// The note a user writes for a coin on its overview (app.callbacks2.fetchNotes), kept with the account, and read back
// when the overview opens (app.callbacks2.fetchCoinAdditionalInfo).
/** The note each account keeps per coin id. */
private val coinNotes = WeakHashMap<Account, MutableMap<String, String>>()

/** The note [a] keeps for the coin [coinId]; null: none. */
fun Backend.coinNoteOf(a: Account, coinId: String): String? = synchronized(coinNotes) { coinNotes[a]?.get(coinId) }

/**
 * GET v6/coins/{id}/additional_info[?version=v3]: `{notes}`, the note the account keeps for the coin (null: none); 404 a
 * coin the data file doesn't list.
 * PUT v6/coins/{id}/additional_info/notes `{notes}`: keeps the note for the coin with the account (an empty one removes
 * it) and answers `{notes}`; 404 a coin the data file doesn't list. Null for any other route.
 */
fun Backend.coinNoteRoute(r: Request): Reply? {
    val p = r.path
    if (r.method == "GET" && p.size == 3 && p[0] == "coins" && p[2] == "additional_info") {
        val coin = market.coin(p[1]) ?: return Reply.error(404, "No such coin")
        return Reply.ok(mapOf("notes" to coinNoteOf(accountFor(r), coin.id)))
    }
    if (r.method != "PUT" || p.size != 4 || p[0] != "coins" || p[2] != "additional_info" || p[3] != "notes") return null
    val coin = market.coin(p[1]) ?: return Reply.error(404, "No such coin")
    val notes = r.param("notes").orEmpty()
    val a = accountFor(r)
    synchronized(coinNotes) {
        val kept = coinNotes.getOrPut(a) { mutableMapOf() }
        if (notes.isEmpty()) kept.remove(coin.id) else kept[coin.id] = notes
    }
    return Reply.ok(mapOf("notes" to notes))
}
