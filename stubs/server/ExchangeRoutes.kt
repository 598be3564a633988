// Stand-in for the app's backend: the exchange page's routes (an exchange's volume chart), computed from the
// same data file as the rest (see MarketData): the exchange's pairs and its coins' price charts.
package stubs.server

/** Answers the exchange page's routes; null for any other route. */
fun Backend.exchangeRoute(r: Request, now: Long): Reply? {
    val p = r.path
    return when {
        p.size == 3 && p[0] == "exchanges" && p[2] == "chart" && r.method == "GET" -> {
            val exchange = market.exchanges.firstOrNull { it["id"].asString == p[1] } ?: return Reply.error(404, "Unknown exchange ${p[1]}")
            val period = r.param("type")
            if (period !in listOf("24h", "1w", "1m", "3m", "6m", "1y", "all")) return Reply.error(400, "Unknown period $period")
            Reply.ok(mapOf("data" to exchangeVolumeChart(exchange, period, now)))
        }
        else -> null
    }
}

/**
 * The exchange's 24h volume (USD) over [period], as `[time ms, volume]` points: each pair's volume today (as the
 * tickers report it) moved with its coin's price along the coin's chart, summed over the pairs.
 */
private fun Backend.exchangeVolumeChart(exchange: com.google.gson.JsonObject, period: String?, now: Long): List<List<Number>> {
    val listed = market.coins.filter { market.lists(exchange, it) }
    val charts = listed.map { c -> c to market.chart(c, period, now) }
    return charts.first().second.indices.map { k ->
        val volume = charts.sumOf { (c, points) ->
            c.volume * exchange["volumeShare"].asDouble * market.washFactor(exchange, c) * points[k][1] / c.price
        }
        listOf((charts.first().second[k][0] * 1000).toLong(), volume)
    }
}
