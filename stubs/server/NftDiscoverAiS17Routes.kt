// Stand-in for the AI service's suggested questions (part nft_discover_ai, session 17): the service is
// outside and can't be had; the questions are made from what the app asks about (a coin or the
// portfolio) and the coins of data/coins.json.
package stubs.server

import com.google.gson.JsonParser

fun Backend.nftDiscoverAiS17Route(r: Request): Reply? = when {
    r.path == listOf("suggested-questions") && r.method == "GET" -> suggestedQuestions(r)
    else -> null
}

/**
 * v1/suggested-questions?type=coin|portfolio&metadata= (header X-API-KEY): `{questions}`. For a coin
 * (metadata `{name, symbol}`): about its 24h move, its 7d move, its rank against the coin ranked next
 * to it and its volume. For the portfolio: about the day's largest gainer and loser and the largest
 * coin. 401 no key, 400 unknown type or unreadable metadata, 404 a coin not in the data file.
 */
private fun Backend.suggestedQuestions(r: Request): Reply {
    if (r.header("X-API-KEY").isNullOrBlank()) return Reply.error(401, "API key required")
    fun pct(v: Double) = "%.1f%%".format(kotlin.math.abs(v))
    fun way(v: Double) = if (v >= 0) "up" else "down"
    return when (r.param("type")) {
        "coin" -> {
            val meta = try { JsonParser.parseString(r.param("metadata").orEmpty()).asJsonObject } catch (e: Exception) { null }
                ?: return Reply.error(400, "metadata must name the coin")
            val symbol = meta.get("symbol")?.asString.orEmpty()
            val name = meta.get("name")?.asString.orEmpty()
            val coin = market.coins.firstOrNull { it.symbol.equals(symbol, true) || it.name.equals(name, true) }
                ?: return Reply.error(404, "Unknown coin")
            val neighbour = market.coins.filter { it.id != coin.id }.minByOrNull { kotlin.math.abs(it.rank - coin.rank) }
            Reply.ok(mapOf("questions" to listOfNotNull(
                "Why is ${coin.name} ${way(coin.change24h)} ${pct(coin.change24h)} today?",
                "What moved ${coin.symbol} ${way(coin.change7d)} ${pct(coin.change7d)} this week?",
                neighbour?.let { "How does ${coin.name} (#${coin.rank}) compare with ${it.name} (#${it.rank})?" },
                "Is ${coin.symbol}'s 24h volume high for its market cap?"
            )))
        }
        "portfolio" -> {
            val gainer = market.coins.maxByOrNull { it.change24h }
            val loser = market.coins.minByOrNull { it.change24h }
            val largest = market.coins.maxByOrNull { it.marketCap }
            Reply.ok(mapOf("questions" to listOfNotNull(
                "How is my portfolio doing today?",
                gainer?.let { "Should I look at ${it.name}, ${way(it.change24h)} ${pct(it.change24h)} today?" },
                loser?.let { "Why is ${it.name} ${way(it.change24h)} ${pct(it.change24h)} today?" },
                largest?.let { "How much of my portfolio is in ${it.name}?" }
            ).distinct()))
        }
        else -> Reply.error(400, "Unknown prompt type")
    }
}
