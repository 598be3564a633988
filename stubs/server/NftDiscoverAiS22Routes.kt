// Stand-in for the app's backend: the markets home's NFT collections list (part nft_discover_ai, J48, session 22).
// The collections and their figures come from data/nft.json (floor with the day before's, 24h volume, supply),
// their currency from data/coins.json; ranks follow the 24h volume.
package stubs.server

/** The orders the list offers (nft.collection.reloadCollections' sortBy values). */
private val collectionSorts = setOf("volumeUsd24h", "floorPrice", "floorPriceChange24h")

/**
 * GET v2/nft/stats/collections?[name=]&limit=&skip=&sortBy=volumeUsd24h|floorPrice|floorPriceChange24h&sortOrder=asc|desc:
 * `{data: [{id, rank, logo, name, floorPrice, floorPriceChange24h, marketCap, volume24h, supply, currency, blockchain,
 * address}], total}` (what app.nft.model2.NFTCollectionResponseDTO reads): the collections whose name holds `name`
 * (any case), in that order, a page of `limit` from `skip`; `total` counts all that match. Volume and floor sort in
 * USD (the figure times its coin's price). 400 an order not offered.
 */
fun Backend.nftDiscoverAiS22Route(r: Request): Reply? {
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
