// Stand-in for the app's backend: an NFT collection's floor-price chart (part nft_discover_ai, J48, session 21).
// The points are computed from data/nft.json: the latest is the collection's floor, the one a day earlier its
// floorPrev, and older points carry that daily trend back with a small swing; the range the app asks for sets
// how far back and how often.
package stubs.server

import kotlin.math.max
import kotlin.math.sin

/** Points and spacing (ms) of each range the app asks for (app.nft.model.ChartDateRange2's values). */
private val floorRanges = mapOf(
    "24h" to (25 to 3_600_000L), "1w" to (29 to 21_600_000L), "1m" to (31 to 86_400_000L),
    "3m" to (46 to 172_800_000L), "6m" to (61 to 259_200_000L), "1y" to (53 to 604_800_000L),
    "all" to (61 to 1_209_600_000L),
)

/**
 * GET v2/nft/stats/chart/floor/{id}[?range=24h|1w|1m|3m|6m|1y|all]: `{data: [{time, price}]}`, oldest first
 * (what nft.collection.NftFloorChartViewModel reads); no range means 24h. 404 an unknown collection, 400 a range
 * not offered.
 */
fun Backend.nftDiscoverAiS21Route(r: Request, now: Long): Reply? {
    val p = r.path
    if (r.method != "GET" || p.size != 5 || p[0] != "nft" || p[1] != "stats" || p[2] != "chart" || p[3] != "floor") return null
    val c = nftCollections.firstOrNull { it["id"].asString == p[4] } ?: return Reply.error(404, "No such collection")
    val range = r.query["range"] ?: "24h"
    val (count, step) = floorRanges[range] ?: return Reply.error(400, "Unknown range $range")
    val floor = c["floor"].asDouble
    val perDay = floor - c["floorPrev"].asDouble
    val seed = c["id"].asString.hashCode()
    val points = (0 until count).map { i ->
        val back = (count - 1 - i) * step
        val days = back / 86_400_000.0
        // The latest point is the floor itself; earlier points follow the day's change back, with a swing.
        val swing = if (back == 0L) 0.0 else sin(seed % 7 + i * 0.9) * floor * 0.02
        val price = max(0.01, floor - perDay * days + swing)
        mapOf("time" to now - back, "price" to Math.round(price * 1000) / 1000.0)
    }
    return Reply.ok(mapOf("data" to points))
}
