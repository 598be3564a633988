// Stand-in for the app's backend: an NFT collection's page and its owners (part nft_discover_ai, J48, session 20). The
// collections and their base figures come from data/nft.json; the stat rows (floor price, volume with their
// day-over-day change, market cap, owners, unique-owner share, items, sales) are computed from them, and the
// collection's currency (its coin in data/coins.json) gives the symbol and USD price.
package stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * GET v2/nft/stats/collection/{id}: one collection's details, `{id, name, logo, bannerImg, verified, desc,
 * shareUrl, relevantUrls, stats, currency, address, floorPrice}` (what NFTCollectionInfoDTO reads); 404 an
 * unknown collection.
 */
fun Backend.nftDiscoverAiS20Route(r: Request): Reply? {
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
