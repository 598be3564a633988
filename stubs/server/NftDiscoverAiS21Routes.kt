// Stand-in for the app's backend: an NFT collection's floor-price chart (part nft_discover_ai, J48, session 21).
// The points are computed from data/nft.json: the latest is the collection's floor, the one a day earlier its
// floorPrev, and older points carry that daily trend back with a small swing; the range the app asks for sets
// how far back and how often.
package stubs.server

import com.google.gson.JsonObject
import kotlin.math.max
import kotlin.math.sin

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
fun Backend.nftDiscoverAiS21Route(r: Request, now: Long): Reply? {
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
        // home s38: each point an array [time in seconds, its value in USD, the price in the collection's currency]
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
 * number. `listed` keeps the listed ones, `holdings` the account's (as many of the first tokens as its wallet portfolios hold,
 * s29). Unlisted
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
