// Stand-in for the app's backend (api.portfolio-tracker.example and the other hosts in the code), which can't be had:
// NFT collections and tokens (lists, pages, floor charts, the collections a portfolio holds and hides), computed from
// data/nft.json and data/coins.json.
package stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.WeakHashMap
import kotlin.math.max
import kotlin.math.sin

// An NFT collection's page and its owners. The collections and their base figures come from data/nft.json; the stat
// rows (floor price, volume with their day-over-day change, market cap, owners, unique-owner share, items, sales) are
// computed from them, and the collection's currency (its coin in data/coins.json) gives the symbol and USD price.
/**
 * GET v2/nft/stats/collection/{id}: one collection's details, `{id, name, logo, bannerImg, verified, desc,
 * shareUrl, relevantUrls, stats, currency, address, floorPrice}` (what NFTCollectionInfoDTO reads); 404 an
 * unknown collection.
 */
fun Backend.nftCollectionRoute(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || p.size != 4 || p[0] != "nft" || p[1] != "stats") return null
    if (p[2] == "owners") return nftOwners(p[3])
    if (p[2] != "collection") return null
    val c = nftCollections.firstOrNull { it["id"].asString == p[3] } ?: return Reply.error(404, "No such collection")
    val coin = market.coin(c["currency"].asString)
    val floor = c["floor"].asDouble
    val supply = c["supply"].asDouble
    val owners = c["owners"].asDouble
    fun change(now: Double, before: Double): Double? = if (before == 0.0) null else (now - before) / before * 100
    fun stat(type: String, title: String, value: Double, change: Double? = null) =
        mapOf("type" to type, "title" to title, "value" to value, "percentChange" to change)
    val stats = listOf(
        stat("price", "Floor price", floor, change(floor, c["floorPrev"].asDouble)),
        stat("price", "24h volume", c["volume24h"].asDouble, change(c["volume24h"].asDouble, c["volumePrev24h"].asDouble)),
        stat("price", "Market cap", floor * supply),
        stat("number", "Owners", owners),
        stat("percent", "Unique owners", owners / supply * 100),
        stat("number", "Items", supply),
        stat("number", "24h sales", c["sales24h"].asDouble),
    )
    return Reply.ok(mapOf(
        "id" to c["id"].asString, "name" to c["name"].asString, "logo" to null, "bannerImg" to null,
        "verified" to c["verified"].asBoolean, "desc" to c["desc"].asString.ifEmpty { null },
        "shareUrl" to "https://fenmetix.example/nft_collection/" + c["id"].asString,
        "relevantUrls" to c.getAsJsonArray("links").map { l ->
            val a = l.asJsonArray
            mapOf("name" to a[0].asString, "url" to (if (a[1].isJsonNull) null else a[1].asString), "logo" to null)
        },
        "stats" to stats,
        "currency" to coin?.let { mapOf("id" to it.id, "identifier" to it.id, "priceUsd" to it.price, "symbol" to it.symbol, "name" to it.name, "logo" to null) },
        "address" to c["address"].asString, "floorPrice" to floor,
    ))
}

/**
 * GET v2/nft/stats/owners/{contractAddress}: the collection's owners, most tokens first, `[{walletAddress,
 * ensDomain, tokenCount, logo}]` (what NFTOwnerDTO reads); 404 an address no collection has.
 */
private fun nftOwners(address: String): Reply {
    val c = nftCollections.firstOrNull { it["address"].asString.equals(address, ignoreCase = true) }
        ?: return Reply.error(404, "No such collection")
    return Reply.ok(c.getAsJsonArray("holders").map { it.asJsonArray }.sortedByDescending { it[2].asInt }.map { h ->
        mapOf("walletAddress" to h[0].asString, "ensDomain" to (if (h[1].isJsonNull) null else h[1].asString),
            "tokenCount" to h[2].asInt, "logo" to null)
    })
}

/** The collections of data/nft.json. */
internal val nftCollections: List<JsonObject> by lazy {
    val stream = MarketData::class.java.getResourceAsStream("/stubs/server/data/nft.json")
        ?: error("stubs/server/data/nft.json is not on the class path")
    stream.reader().use { JsonParser.parseReader(it).asJsonObject }.getAsJsonArray("collections").map { it.asJsonObject }
}

// An NFT collection's floor-price chart. The points are computed from data/nft.json: the latest is the collection's
// floor, the one a day earlier its floorPrev, and older points carry that daily trend back with a small swing; the
// range the app asks for sets how far back and how often.
/** Points and spacing (ms) of each range the app asks for (app.nft.model.ChartDateRange2's values). */
private val floorRanges = mapOf(
    "24h" to (25 to 3_600_000L), "1w" to (29 to 21_600_000L), "1m" to (31 to 86_400_000L),
    "3m" to (46 to 172_800_000L), "6m" to (61 to 259_200_000L), "1y" to (53 to 604_800_000L),
    "all" to (61 to 1_209_600_000L),
)

/**
 * GET v2/nft/stats/chart/floor/{id}[?range=24h|1w|1m|3m|6m|1y|all]: `{data: [[timeSeconds, usd, price]], currency:
 * {id, identifier, symbol, name, priceUsd, logo}}`, oldest first (what nft.collection.NftFloorChartViewModel maps through
 * app.chart2.StackedChartMapper.toChartData); no range means 24h. 404 an unknown collection, 400 a range
 * not offered.
 */
fun Backend.nftFloorChartRoute(r: Request, now: Long): Reply? {
    val p = r.path
    if (r.method == "GET" && p.size == 4 && p[0] == "nft" && p[1] == "stats" && p[2] == "assets") return nftAssets(r, p[3])
    if (r.method != "GET" || p.size != 5 || p[0] != "nft" || p[1] != "stats" || p[2] != "chart" || p[3] != "floor") return null
    val c = nftCollections.firstOrNull { it["id"].asString == p[4] } ?: return Reply.error(404, "No such collection")
    val range = r.query["range"] ?: "24h"
    val (count, step) = floorRanges[range] ?: return Reply.error(400, "Unknown range $range")
    val floor = c["floor"].asDouble
    val perDay = floor - c["floorPrev"].asDouble
    val seed = c["id"].asString.hashCode()
    val coin = market.coin(c["currency"].asString)
    val points = (0 until count).map { i ->
        val back = (count - 1 - i) * step
        val days = back / 86_400_000.0
        // The latest point is the floor itself; earlier points follow the day's change back, with a swing.
        val swing = if (back == 0L) 0.0 else sin(seed % 7 + i * 0.9) * floor * 0.02
        val price = max(0.01, floor - perDay * days + swing)
        // Each point an array [time in seconds, its value in USD, the price in the collection's currency]
        val rounded = Math.round(price * 1000) / 1000.0
        listOf((now - back) / 1000, coin?.let { Math.round(rounded * it.price * 100) / 100.0 }, rounded)
    }
    return Reply.ok(mapOf("data" to points, "currency" to coin?.let {
        mapOf("id" to it.id, "identifier" to it.id, "symbol" to it.symbol, "name" to it.name, "priceUsd" to it.price, "logo" to null)
    }))
}

/** The tokens of a collection the stand-in lists (the first ones of its supply). */
internal const val LISTED_TOKENS = 45

/**
 * Token [i] of collection [c] (its id `{collection}-{i}`), as the assets page lists it: two tokens in three
 * are listed, at up to twice the floor; its rarity rank and last sale come from its number.
 */
internal fun Backend.nftToken(c: JsonObject, i: Int): Map<String, Any?> {
    val floor = c["floor"].asDouble
    val supply = c["supply"].asInt
    val coin = market.coin(c["currency"].asString)
    val listed = i % 3 != 0
    return mapOf(
        "id" to c["id"].asString + "-" + i, "name" to c["name"].asString + " #" + i, "image" to null,
        "listPrice" to (if (listed) Math.round(floor * (1 + (i * 37 % 100) / 100.0) * 1000) / 1000.0 else null),
        "lastSale" to Math.round(floor * (0.8 + (i * 53 % 60) / 100.0) * 1000) / 1000.0,
        "rarity" to (i.toLong() * 7919 % supply + 1),
        "currency" to coin?.let { mapOf("symbol" to it.symbol, "priceUsd" to it.price, "logo" to null) },
    )
}

/**
 * GET v2/nft/stats/assets/{id}?sortBy=list-price|rarity|sale-price&sortOrder=asc|desc&skip=&limit=[&type=all|listed|holdings]:
 * a page of the collection's tokens `[{id, name, image, listPrice, lastSale, rarity, currency: {symbol, priceUsd, logo}}]`
 * (what nft.collection.NftCollectionViewModel reads). Each token's figures come from the collection's floor in
 * data/nft.json: two tokens in three are listed, at up to twice the floor; its rarity rank and last sale from its
 * number. `listed` keeps the listed ones, `holdings` the account's (as many of the first tokens as its wallet portfolios hold).
 * Unlisted
 * tokens sort last by list price. 404 an unknown collection, 400 an order not offered.
 */
private fun Backend.nftAssets(r: Request, id: String): Reply {
    val c = nftCollections.firstOrNull { it["id"].asString == id } ?: return Reply.error(404, "No such collection")
    val sortBy = r.query["sortBy"] ?: "list-price"
    val order = r.query["sortOrder"] ?: "asc"
    if (sortBy !in setOf("list-price", "rarity", "sale-price") || order !in setOf("asc", "desc"))
        return Reply.error(400, "Unknown order $sortBy $order")
    val tokens = (1..minOf(c["supply"].asInt, LISTED_TOKENS)).map { i -> nftToken(c, i) }
    val kept = when (r.query["type"] ?: "all") {
        "listed" -> tokens.filter { it["listPrice"] != null }
        "holdings" -> tokens.take(nftHeld(c, walletAddresses(accountFor(r), null)))
        else -> tokens
    }
    val key = when (sortBy) { "rarity" -> "rarity"; "sale-price" -> "lastSale"; else -> "listPrice" }
    val present = kept.filter { it[key] != null }.sortedBy { (it[key] as Number).toDouble() }
    val sorted = (if (order == "desc") present.reversed() else present) + kept.filter { it[key] == null }
    val skip = r.query["skip"]?.toIntOrNull() ?: 0
    val limit = r.query["limit"]?.toIntOrNull() ?: 20
    return Reply.ok(sorted.drop(skip).take(limit))
}

// The markets home's NFT collections list. The collections and their figures come from data/nft.json (floor with the
// day before's, 24h volume, supply), their currency from data/coins.json; ranks follow the 24h volume.
/** The orders the list offers (nft.collection.reloadCollections' sortBy values). */
private val collectionSorts = setOf("volumeUsd24h", "floorPrice", "floorPriceChange24h")

/**
 * GET v2/nft/stats/collections?[name=]&limit=&skip=&sortBy=volumeUsd24h|floorPrice|floorPriceChange24h&sortOrder=asc|desc:
 * `{data: [{id, rank, logo, name, floorPrice, floorPriceChange24h, marketCap, volume24h, supply, currency, blockchain,
 * address}], total}` (what app.nft.model2.NFTCollectionResponseDTO reads): the collections whose name holds `name`
 * (any case), in that order, a page of `limit` from `skip`; `total` counts all that match. Volume and floor sort in
 * USD (the figure times its coin's price). 400 an order not offered.
 */
fun Backend.nftCollectionsRoute(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || p.size != 3 || p[0] != "nft" || p[1] != "stats" || p[2] != "collections") return null
    val sortBy = r.query["sortBy"] ?: "volumeUsd24h"
    val order = r.query["sortOrder"] ?: "desc"
    if (sortBy !in collectionSorts || order !in setOf("asc", "desc")) return Reply.error(400, "Unknown order $sortBy $order")
    val sorted = nftCollectionRows(sortBy, order, r.query["name"].orEmpty().trim())
    val skip = r.query["skip"]?.toIntOrNull() ?: 0
    val limit = r.query["limit"]?.toIntOrNull() ?: 50
    val page = sorted.drop(skip).take(limit)
    return Reply.ok(mapOf("data" to page, "total" to sorted.size))
}

/**
 * The new home's NFT tab of v6/coins/home_tabs: `{type: "nft_collection", title: "NFT", collections}`, the
 * collections by 24h volume in the rows v2/nft/stats/collections answers (the first 10).
 */
fun Backend.nftCollectionsHomeTab(): Map<String, Any?> =
    mapOf("type" to "nft_collection", "title" to "NFT", "collections" to nftCollectionRows("volumeUsd24h", "desc", "").take(10))

/** data/nft.json's collections whose name holds [name], in [sortBy]/[order], as NftCollectionDto rows. */
private fun Backend.nftCollectionRows(sortBy: String, order: String, name: String): List<Map<String, Any?>> {
    fun usd(c: com.google.gson.JsonObject) = market.coin(c["currency"].asString)?.price ?: 0.0
    fun change(c: com.google.gson.JsonObject): Double? {
        val before = c["floorPrev"].asDouble
        return if (before == 0.0) null else (c["floor"].asDouble - before) / before * 100
    }
    val ranks = nftCollections.sortedByDescending { it["volume24h"].asDouble * usd(it) }
        .mapIndexed { i, c -> c["id"].asString to i + 1 }.toMap()
    val matching = nftCollections.filter { name.isEmpty() || it["name"].asString.contains(name, ignoreCase = true) }
    val key: (com.google.gson.JsonObject) -> Double = when (sortBy) {
        "floorPrice" -> { c -> c["floor"].asDouble * usd(c) }
        "floorPriceChange24h" -> { c -> change(c) ?: Double.NEGATIVE_INFINITY }
        else -> { c -> c["volume24h"].asDouble * usd(c) }
    }
    val sorted = matching.sortedBy(key).let { if (order == "desc") it.reversed() else it }
    return sorted.map { c ->
        val coin = market.coin(c["currency"].asString)
        val floor = c["floor"].asDouble
        mapOf(
            "id" to c["id"].asString, "rank" to ranks[c["id"].asString], "logo" to null, "name" to c["name"].asString,
            "floorPrice" to floor, "floorPriceChange24h" to change(c),
            "marketCap" to floor * c["supply"].asDouble, "volume24h" to c["volume24h"].asDouble,
            "supply" to c["supply"].asInt,
            "currency" to coin?.let { mapOf("id" to it.id, "identifier" to it.id, "priceUsd" to it.price, "symbol" to it.symbol, "name" to it.name, "logo" to null) },
            "blockchain" to (coin?.name ?: c["currency"].asString), "address" to c["address"].asString,
        )
    }
}

// One NFT's page. The token, its owner, traits and transfers are computed from its collection in data/nft.json and
// its number, as the assets list (above) computes its price and rarity.
private val traits = listOf(
    "Background" to listOf("Blue", "Orange", "Purple", "Yellow", "Gray"),
    "Eyes" to listOf("Bored", "Sleepy", "Laser", "Wide"),
    "Hat" to listOf("None", "Cap", "Crown"),
)

/**
 * GET v2/nft/stats/asset/{collection}-{n}: the token `{id, tokenId, name, previewImg, collectionName, collectionLogo,
 * collectionId, owner, ownerImg, blockchain, shareUrl, currency, address, floorPrice, rarityRank, lastSalePrice,
 * attributes: [{key, value, rarityPercent}]}` (what NftAssetDetailsViewModel reads); its owner is one of the
 * collection's holders, taken in turn by token number.
 * GET v2/nft/stats/asset/{id}/transactions?skip=&limit=: `{transactions: [{type, date, to, value, currency}], total}`,
 * newest first: the token's mint, then a sale or transfer to each holder in turn up to its owner.
 * 404 a collection the data file lacks or a number past its supply.
 */
fun Backend.nftTokenRoute(r: Request, now: Long): Reply? {
    val p = r.path
    if (r.method != "GET" || p.size !in 4..5 || p[0] != "nft" || p[1] != "stats" || p[2] != "asset") return null
    if (p.size == 5 && p[4] != "transactions") return null
    val id = p[3]
    val dash = id.lastIndexOf('-')
    val c = nftCollections.firstOrNull { dash > 0 && it["id"].asString == id.substring(0, dash) }
        ?: return Reply.error(404, "No such asset")
    val n = id.substring(dash + 1).toIntOrNull()?.takeIf { it in 1..c["supply"].asInt } ?: return Reply.error(404, "No such asset")
    val token = nftToken(c, n)
    val holders = c.getAsJsonArray("holders").map { it.asJsonArray }
    val currency = token["currency"] as Map<*, *>?
    val coin = market.coin(c["currency"].asString)
    val currencyDto = mapOf("id" to c["currency"].asString, "identifier" to c["currency"].asString,
        "priceUsd" to currency?.get("priceUsd"), "symbol" to (currency?.get("symbol") ?: ""), "name" to coin?.name, "logo" to null)
    // The transfers: the mint, then one to each holder in turn; the last one's holder owns it now.
    val hops = 1 + n % 4
    val owners = (0 until hops).map { holders[(n + it) % holders.size] }
    if (p.size == 4) {
        val owner = owners.last()
        val attributes = traits.mapIndexed { k, (key, values) ->
            val v = (n * (k + 3) + k) % values.size
            mapOf("key" to key, "value" to values[v], "rarityPercent" to Math.round(1000.0 * (v + 1) / (values.size * (values.size + 1) / 2)) / 10.0)
        }
        return Reply.ok(mapOf(
            "id" to id, "tokenId" to n.toString(), "name" to token["name"], "previewImg" to null,
            "collectionName" to c["name"].asString, "collectionLogo" to null, "collectionId" to c["id"].asString,
            "owner" to (owner[1].takeIf { !it.isJsonNull }?.asString ?: owner[0].asString), "ownerImg" to null,
            "blockchain" to c["currency"].asString, "shareUrl" to r.base + "nft/asset/" + id,
            "currency" to currencyDto, "address" to c["address"].asString, "floorPrice" to c["floor"].asDouble,
            "rarityRank" to token["rarity"], "lastSalePrice" to token["lastSale"], "attributes" to attributes,
        ))
    }
    val day = 86_400_000L
    val iso = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US)
        .apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }
    val transfers = owners.mapIndexed { k, h ->
        val sale = k > 0 && (n + k) % 2 == 0
        mapOf("type" to (if (k == 0) "mint" else if (sale) "sale" else "transfer"),
            "date" to iso.format(java.util.Date(now - (hops - k) * 30 * day)), "to" to h[0].asString,
            "value" to (if (sale) token["lastSale"] else null), "currency" to (if (sale) currencyDto else null))
    }.reversed()
    val skip = r.query["skip"]?.toIntOrNull() ?: 0
    val limit = r.query["limit"]?.toIntOrNull() ?: 20
    return Reply.ok(mapOf("transactions" to transfers.drop(skip).take(limit), "total" to transfers.size))
}

// The NFT collections a portfolio holds. A wallet portfolio holds the tokens data/nft.json lists for its address
// among a collection's holders; the figures come from the collection's floor (and the day before's), its coin's price
// from data/coins.json.
/** The orders the NFT collections tab offers (app.nft.model.NFTCollectionsSortType). */
private val tabSorts = setOf("floor-price", "last-price")

/**
 * GET v3/portfolios/nft/collections?currency=&skip=&limit=&sortBy=floor-price|last-price&sortOrder=asc|desc
 * &showHidden=[&visibility=][&portfolioId=]: `{collections: [{id, name, logo, address, floorPrice, totalFloorPrice,
 * totalLastSalePrice, totalBidPrice, assetsCount, currency, assets: [{previewImg}], isHidden, shareUrl}], total:
 * {floorPrice: {USD}, lastSalePrice: {USD}, bidPrice: {USD}, assetsCount, collectionCount}}` (what
 * app.nft.model2.NFTCollectionTabResponseDTO reads). The collections the account's wallet portfolios hold, only
 * [portfolioId]'s when given (404 one the account doesn't hold): per collection the wallets' token count, the floor
 * times that count, their last sales (each token's, as the assets list prices token 1, 2, ...) and the standing
 * offer (the day before's floor) times the count; sorted by their total at the floor or at the last sales, in
 * dollars; a page of `limit` from `skip`, the totals over all of them. The collections the account hid (PUT
 * .../visibility, NftRoutes.kt) carry isHidden and are left out unless showHidden=true. 400 an order
 * not offered.
 */
fun Backend.portfolioNftsRoute(r: Request): Reply? {
    if (r.method != "GET" || r.path != listOf("portfolios", "nft", "collections")) return null
    val a = accountFor(r)
    val id = r.param("portfolioId")?.takeIf { it.isNotBlank() }
    if (id != null && a.portfolios[id] == null) return Reply.error(404, "No such portfolio")
    val sortBy = r.param("sortBy") ?: "floor-price"
    val order = r.param("sortOrder") ?: "desc"
    if (sortBy !in tabSorts || order !in setOf("asc", "desc")) return Reply.error(400, "Unknown order $sortBy $order")
    val addresses = walletAddresses(a, id)
    val hiddenIds = hiddenNftCollectionIds(a).toSet()
    val showHidden = r.param("showHidden") == "true"
    val held = nftCollections.mapNotNull { c ->
        if (!showHidden && c["id"].asString in hiddenIds) return@mapNotNull null
        val count = nftHeld(c, addresses)
        if (count == 0) return@mapNotNull null
        val coin = market.coin(c["currency"].asString)
        val usd = coin?.price ?: 0.0
        val floor = c["floor"].asDouble
        val lastSales = (1..count).sumOf { i -> nftToken(c, i)["lastSale"] as Double }
        linkedMapOf(
            "id" to c["id"].asString, "name" to c["name"].asString, "logo" to null, "address" to c["address"].asString,
            "floorPrice" to floor, "totalFloorPrice" to floor * count,
            "totalLastSalePrice" to Math.round(lastSales * 1000) / 1000.0,
            "totalBidPrice" to c["floorPrev"].asDouble * count, "assetsCount" to count,
            "currency" to coin?.let { mapOf("id" to it.id, "identifier" to it.id, "priceUsd" to it.price, "symbol" to it.symbol, "name" to it.name, "logo" to null) },
            "assets" to (1..minOf(count, 4)).map { mapOf("previewImg" to null) },
            "isHidden" to (c["id"].asString in hiddenIds), "shareUrl" to "https://portfolio-tracker.example/nft_collection/" + c["id"].asString,
        ) to usd
    }
    fun usdOf(row: Pair<Map<String, Any?>, Double>, key: String) = (row.first[key] as Double) * row.second
    val sortKey = if (sortBy == "floor-price") "totalFloorPrice" else "totalLastSalePrice"
    val sorted = held.sortedBy { usdOf(it, sortKey) }.let { if (order == "desc") it.reversed() else it }
    val skip = r.param("skip")?.toIntOrNull() ?: 0
    val limit = r.param("limit")?.toIntOrNull() ?: 20
    val total = linkedMapOf(
        "floorPrice" to mapOf("USD" to held.sumOf { usdOf(it, "totalFloorPrice") }),
        "lastSalePrice" to mapOf("USD" to held.sumOf { usdOf(it, "totalLastSalePrice") }),
        "bidPrice" to mapOf("USD" to held.sumOf { usdOf(it, "totalBidPrice") }),
        "assetsCount" to held.sumOf { it.first["assetsCount"] as Int }, "collectionCount" to held.size,
    )
    return Reply.ok(linkedMapOf("collections" to sorted.drop(skip).take(limit).map { it.first }, "total" to total))
}

/** The wallet addresses (lower case) of [a]'s wallet portfolios, only [portfolioId]'s when given. */
internal fun walletAddresses(a: Account, portfolioId: String?): Set<String> =
    a.portfolios.values.filter { (portfolioId == null || it.id == portfolioId) && !it.walletAddress.isNullOrEmpty() }
        .map { it.walletAddress!!.lowercase() }.toSet()

/** How many of collection [c]'s tokens the wallets at [addresses] hold (its holders in data/nft.json). */
internal fun nftHeld(c: com.google.gson.JsonObject, addresses: Set<String>): Int =
    c.getAsJsonArray("holders").filter { it.asJsonArray[0].asString.lowercase() in addresses }.sumOf { it.asJsonArray[2].asInt }

// Hiding a collection from the portfolio's NFT collections tab. The account's hidden collections are kept here; the
// tab's list (above) marks them and leaves them out unless it is asked to show hidden ones.
/** Each account's hidden NFT collection ids. */
private val hiddenNftCollections = WeakHashMap<Account, MutableSet<String>>()

/** The ids of the collections [a] has hidden from its NFT collections tab. */
internal fun hiddenNftCollectionIds(a: Account): MutableSet<String> = synchronized(hiddenNftCollections) {
    hiddenNftCollections.getOrPut(a) { linkedSetOf() }
}

/**
 * PUT v3/portfolios/nft/collections/{id}/visibility `{isHidden}`: hides the collection (isHidden true) or shows it
 * again; answers `{id, isHidden}`. 404 a collection data/nft.json doesn't list, 400 without a true/false isHidden.
 */
fun Backend.nftHideRoute(r: Request): Reply? {
    val p = r.path
    if (r.method != "PUT" || p.size != 5 || p[0] != "portfolios" || p[1] != "nft" || p[2] != "collections" || p[4] != "visibility") return null
    val a = accountFor(r)
    val c = nftCollections.firstOrNull { it["id"].asString == p[3] } ?: return Reply.error(404, "No such collection")
    val hide = r.body["isHidden"] as? Boolean ?: return Reply.error(400, "isHidden must be true or false")
    val id = c["id"].asString
    val hidden = hiddenNftCollectionIds(a)
    synchronized(hiddenNftCollections) { if (hide) hidden.add(id) else hidden.remove(id) }
    return Reply.ok(linkedMapOf("id" to id, "isHidden" to hide))
}
