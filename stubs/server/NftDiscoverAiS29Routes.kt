// Stand-in for the app's backend: the NFT collections a portfolio holds (part nft_discover_ai, J48, session 29).
// A wallet portfolio holds the tokens data/nft.json lists for its address among a collection's holders; the
// figures come from the collection's floor (and the day before's), its coin's price from data/coins.json.
package stubs.server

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
 * .../visibility, NftDiscoverAiS30Routes.kt) carry isHidden and are left out unless showHidden=true. 400 an order
 * not offered.
 */
fun Backend.nftDiscoverAiS29Route(r: Request): Reply? {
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
