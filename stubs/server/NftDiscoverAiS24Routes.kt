// Stand-in for the app's backend: one NFT's page (part nft_discover_ai, J48, session 24). The token, its owner,
// traits and transfers are computed from its collection in data/nft.json and its number, as the assets list
// (NftDiscoverAiS21Routes.kt) computes its price and rarity.
package stubs.server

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
fun Backend.nftDiscoverAiS24Route(r: Request, now: Long): Reply? {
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
