// Stand-in for the app's backend (api.portfolio-tracker.example and the other hosts in the code), which
// can't be had: the coin, market and news figures it answers from, read from data/coins.json and
// computed from there (charts, markets, global totals) so every answer follows from the same prices.
package stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.sin

class CoinData(
    val id: String, val name: String, val symbol: String, val rank: Int,
    val price: Double, val change1h: Double, val change24h: Double, val change7d: Double,
    val volume: Double, val supply: Double, val totalSupply: Double, val color: String, val categories: List<String>,
    /** Token contracts: chain name to address. */
    val contracts: List<Pair<String, String>>,
    /** The coins a token is backed by: coin id to its share. */
    val underlying: List<Pair<String, Double>> = emptyList(),
    /** The coin's social links besides its website: twitter, reddit, telegram, bitcointalk, facebook, medium, discord. */
    val links: Map<String, String> = emptyMap()
) {
    val marketCap get() = price * supply
}

class MarketData(json: JsonObject, private val startMillis: Long) {
    val rates: Map<String, Double> = json.getAsJsonObject("rates").entrySet().associate { it.key to it.value.asDouble }
    val coins: List<CoinData> = json.getAsJsonArray("coins").map {
        val o = it.asJsonObject
        CoinData(
            o["id"].asString, o["name"].asString, o["symbol"].asString, o["rank"].asInt,
            o["price"].asDouble, o["change1h"].asDouble, o["change24h"].asDouble, o["change7d"].asDouble,
            o["volume"].asDouble, o["supply"].asDouble, o["totalSupply"].asDouble, o["color"].asString,
            o.getAsJsonArray("categories").map { c -> c.asString },
            o.getAsJsonArray("contracts")?.map { c -> c.asJsonObject.let { it["chain"].asString to it["address"].asString } }.orEmpty(),
            o.getAsJsonArray("underlying")?.map { u -> u.asJsonObject.let { it["coin"].asString to it["share"].asDouble } }.orEmpty(),
            o.getAsJsonObject("links")?.entrySet()?.associate { l -> l.key to l.value.asString }.orEmpty()
        )
    }
    val exchanges: List<JsonObject> = json.getAsJsonArray("exchanges").map { it.asJsonObject }
    val news: List<JsonObject> = json.getAsJsonArray("news").map { it.asJsonObject }
    /** Ways to buy a coin with money: a provider offers the coins ranked up to its maxRank (and listed on its exchange, if it names one). */
    val fiatProviders: List<JsonObject> = json.getAsJsonArray("fiatProviders")?.map { it.asJsonObject }.orEmpty()
    /** The wallet apps that sign in with a signed message (v7/portfolios/support?type=signature_request, WalletsRoutes). */
    val walletApps: List<JsonObject> = json.getAsJsonArray("walletApps")?.map { it.asJsonObject }.orEmpty()
    val config: JsonObject = json.getAsJsonObject("config")

    fun coin(id: String?) = coins.firstOrNull { it.id == id }
    fun coinBySymbol(symbol: String?) = coins.firstOrNull { it.symbol.equals(symbol, true) }

    private val btc get() = coin("bitcoin")!!.price
    private val eth get() = coin("ethereum")!!.price

    /** USD price of one unit of [currency]: a coin symbol or a fiat code from the rates. */
    fun usdPerUnit(currency: String?): Double =
        rates[currency?.uppercase()]?.let { 1 / it } ?: coinBySymbol(currency)?.price ?: 1.0

    /** A USD amount in USD, BTC, ETH and each fiat of the rates table. */
    fun inCurrencies(usd: Double): Map<String, Double> =
        linkedMapOf("USD" to usd, "BTC" to usd / btc, "ETH" to usd / eth) +
                rates.filterKeys { it != "USD" }.mapValues { usd * it.value }

    /** Coin in the short keys Coin.fromJson reads. */
    fun coinJson(c: CoinData, base: String): Map<String, Any?> = linkedMapOf(
        "i" to c.id, "s" to c.symbol, "n" to c.name, "r" to c.rank, "ic" to "${base}icons/${c.id}.png",
        // the colour as the app keeps it (Coin.colorStr): hex digits, without the "#"
        "pu" to c.price, "pb" to c.price / btc, "a" to c.supply, "t" to c.totalSupply, "c" to c.color.removePrefix("#"),
        "v" to c.volume, "m" to c.marketCap, "p1" to c.change1h, "p24" to c.change24h, "p7" to c.change7d,
        "w" to "https://${c.id}.example", "ctgs" to c.categories, "exp" to listOf("https://explorer.example/${c.id}"),
        "fd" to c.price * c.totalSupply, "oyh" to c.price * 1.35, "oyl" to c.price * 0.55,
        "cs" to score(c).first, "csp" to score(c).second,
        "caf" to c.contracts.map { (chain, address) -> mapOf("n" to chain, "caa" to listOf(address)) }
    ) + LINK_KEYS.mapNotNull { (name, key) -> c.links[name]?.let { key to it } }

    /** The data file's link names and the short keys Coin.fromJson reads them under. */
    private val LINK_KEYS = listOf("twitter" to "tu", "reddit" to "ru", "telegram" to "tl", "bitcointalk" to "bt",
        "facebook" to "fu", "medium" to "mu", "discord" to "du")

    /**
     * One exchange with its tickers (the pairs of each coin it lists, in its quote currency, by volume), as
     * ExchangeInfoActivity and the exchange markets tab read it. A pair the data file marks as wash traded on the
     * exchange (`washTraded`: coin to factor) reports its volume times that factor and is abnormal (isFakeVolume),
     * and so is an exchange with such a pair; the 24h change is the volume's, each pair's moving with its coin's price.
     */
    fun exchangeJson(e: JsonObject, base: String): Map<String, Any?> {
        val quote = e["quote"].asString
        val listed = coins.filter { lists(e, it) }
        val tickers = listed.map { c ->
            val wash = washFactor(e, c)
            linkedMapOf("pair" to "${c.symbol}/$quote", "price" to c.price * (1 + e["spread"].asDouble) / usdPerUnit(quote),
                "volume24h" to c.volume * e["volumeShare"].asDouble * wash, "ignore" to false, "isFakeVolume" to (wash > 1))
        }.sortedByDescending { it["volume24h"] as Double }
        val volume = tickers.sumOf { it["volume24h"] as Double }
        val volumeBefore = listed.sumOf { c -> c.volume * e["volumeShare"].asDouble * washFactor(e, c) / (1 + c.change24h / 100) }
        return linkedMapOf(
            "id" to e["id"].asString, "name" to e["name"].asString, "rank" to exchanges.indexOf(e) + 1,
            "image" to "${base}icons/${e["id"].asString}.png", "volume24h" to volume, "tickersCount" to tickers.size,
            "change24h" to (volume / volumeBefore - 1) * 100, "isFakeVolume" to tickers.any { it["isFakeVolume"] == true },
            "country" to e["country"]?.asString, "yearEstablished" to e["yearEstablished"]?.asString,
            "url" to e["url"]?.asString, "twitterUrl" to e["twitterUrl"]?.asString,
            // the connection that connects it (v7/portfolios/support/{id}): every exchange of the data file can be
            "connectionId" to e["id"].asString,
            "tickers" to tickers.mapIndexed { i, t -> t + mapOf("rank" to i + 1, "volumePercent" to (t["volume24h"] as Double) / volume * 100) }
        )
    }

    /** How many times its real volume exchange [e] reports for coin [c]'s pair (1 unless the data file marks it wash traded). */
    fun washFactor(e: JsonObject, c: CoinData): Double = e.getAsJsonObject("washTraded")?.get(c.id)?.asDouble ?: 1.0

    /** Coin as the positional array Coin.updateValuesFromJson(JSONArray) reads. */
    fun coinArray(c: CoinData): List<Any> =
        listOf(c.id, c.rank, c.price, c.price / btc, c.volume, c.marketCap, c.change1h, c.change24h, c.change7d)

    fun global(): Map<String, Any> {
        val cap = coins.sumOf { it.marketCap }
        val capBefore = coins.sumOf { it.marketCap / (1 + it.change24h / 100) }
        val volume = coins.sumOf { it.volume }
        val btcCap = coin("bitcoin")!!.marketCap
        val btcShareBefore = (btcCap / (1 + coin("bitcoin")!!.change24h / 100)) / capBefore * 100
        val data = linkedMapOf<String, Any>(
            "marketCap" to cap, "marketCapChange" to (cap / capBefore - 1) * 100,
            "volume" to volume, "volumeChange" to coins.sumOf { it.change24h * it.volume } / volume,
            "btcDominance" to btcCap / cap * 100, "btcDominanceChange" to btcCap / cap * 100 - btcShareBefore
        )
        return data + ("globalData" to HashMap(data))
    }

    /** Whether exchange [e] lists coin [c] (the data file names the coins each exchange delisted). */
    fun lists(e: JsonObject, c: CoinData) = e.getAsJsonArray("delisted")?.none { it.asString == c.id } ?: true

    /**
     * The coin's score (0-100, from its rank and its liquidity: daily volume against market cap) and the
     * score's change in percent (half the week's price change), as "cs"/"csp" of the coin.
     */
    fun score(c: CoinData): Pair<Double, Double> {
        val liquidity = (c.volume / c.marketCap).coerceAtMost(0.5) * 40
        return Math.round((100 - 3.0 * (c.rank - 1) - 20 + liquidity) * 10) / 10.0 to c.change7d / 2
    }

    /** Trading pairs of a coin on each exchange of the data file that lists it. */
    fun markets(c: CoinData, base: String): List<Map<String, Any>> = exchanges.filter { lists(it, c) }.map { e ->
        val quote = e["quote"].asString
        val price = c.price * (1 + e["spread"].asDouble)
        linkedMapOf(
            "exchange" to e["name"].asString, "exchangeId" to e["id"].asString,
            "icon" to "${base}icons/${e["id"].asString}.png",
            "pair" to "${c.symbol}/$quote", "price" to price / usdPerUnit(quote),
            "volume" to c.volume * e["volumeShare"].asDouble, "ignore" to false, "isFakeVolume" to false,
            "update" to startMillis
        )
    }

    /**
     * Price points of [c] over [period] ("1h", "24h", "1w", "1m", "3m", "6m", "1y", "all"): a curve that ends at
     * today's price and starts where the coin's change over that period puts it, with a small wave on top.
     * Each point: [time in seconds, USD, BTC, ETH].
     */
    fun chart(c: CoinData, period: String?, now: Long): List<List<Double>> {
        val (span, change) = when (period) {
            "1h" -> 3_600_000L to c.change1h
            "1w", "7d" -> 7 * 86_400_000L to c.change7d
            "1m" -> 30 * 86_400_000L to c.change7d * 2.1
            "3m" -> 90 * 86_400_000L to c.change7d * 3.4
            "6m" -> 180 * 86_400_000L to c.change7d * 4.6
            "1y" -> 365 * 86_400_000L to c.change7d * 6.0
            "all" -> 5 * 365 * 86_400_000L to 400.0
            else -> 86_400_000L to c.change24h
        }
        val points = 60
        val startPrice = c.price / (1 + change / 100)
        val ratio = c.price / startPrice
        val btcRatio = coin("bitcoin")!!.let { it.price / (it.price / (1 + if (span <= 86_400_000L) it.change24h / 100 else it.change7d / 100)) }
        return (0..points).map { k ->
            val f = k.toDouble() / points
            val wave = 1 + 0.01 * sin(f * 6 * PI + c.rank) * (1 - f)
            val usd = startPrice * ratio.pow(f) * wave
            val btcAt = btc / btcRatio.pow(1 - f)
            listOf(((now - span + (span * f).toLong()) / 1000).toDouble(), usd, usd / btcAt, usd / eth)
        }
    }

    /** Category names in the order they first appear. */
    val categories: List<String> get() = coins.flatMap { it.categories }.distinct()

    fun categoryId(title: String) = title.lowercase().replace(Regex("[^a-z0-9]+"), "-")

    /** A category in the keys of CategoryDTO: totals and icons of its coins. */
    fun categoryJson(title: String, base: String): Map<String, Any> {
        val members = coins.filter { title in it.categories }
        val cap = members.sumOf { it.marketCap }
        return linkedMapOf(
            "id" to categoryId(title), "title" to title, "totalMC" to cap,
            "totalP24" to members.sumOf { it.change24h * it.marketCap } / cap,
            "coins" to members.sortedBy { it.rank }.map { "${base}icons/${it.id}.png" }
        )
    }

    /** A news post in the keys News.parseJson reads. */
    fun newsPost(n: JsonObject, base: String): Map<String, Any> {
        val id = n["id"].asString
        return linkedMapOf(
            "id" to id, "title" to n["title"].asString, "source" to n["source"].asString,
            "feedDate" to startMillis - n["hoursAgo"].asLong * 3_600_000L,
            "link" to "${base}news/$id", "sourceLink" to "${base}news/source", "shareURL" to "${base}news/$id",
            "imgURL" to "${base}icons/news-$id.png", "bigImg" to false, "content" to false,
            "reactionsCount" to emptyMap<String, Int>(), "coins" to n["coins"].asJsonArray.map { it.asString }
        )
    }

    companion object {
        fun load(startMillis: Long): MarketData {
            val stream = MarketData::class.java.getResourceAsStream("/stubs/server/data/coins.json")
                ?: error("stubs/server/data/coins.json is not on the class path")
            return MarketData(stream.reader().use { JsonParser.parseReader(it).asJsonObject }, startMillis)
        }

        /** The date form the app's Gson reads: UTC with milliseconds and a trailing 'Z'. */
        fun isoDate(millis: Long): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(millis))

        fun parseIsoDate(text: String): Long? = runCatching {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(text)!!.time
        }.getOrNull()
    }
}
