// Stand-in for the app's backend: the earn protocols (defi_wallet J34, session 19), read from data/earn.json and
// priced from the coins of data/coins.json.
package stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Answers v3/defi/earn/protocols[?keyword=]: `[{id, name, logo, desc, apy, blockchains, pools: [{name, logo, apy}]}]`,
 * the protocols whose name, description or pool coins match the keyword (any case; none or empty: all), each
 * protocol's apy its best pool's, best first. Null for any other route.
 */
fun Backend.defiWalletS19Route(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || p != listOf("defi", "earn", "protocols")) return null
    val keyword = r.param("keyword")?.trim()?.lowercase().orEmpty()
    val protocols = earnProtocols.map { proto ->
        val pools = proto.getAsJsonArray("pools").map { it.asJsonObject }.map { pool ->
            val coin = market.coin(pool.get("coin").asString)
            linkedMapOf("name" to (coin?.symbol ?: pool.get("coin").asString), "logo" to coin?.let { "https://portfolio-tracker.example/img/${it.id}.png" },
                "apy" to pool.get("apy").asDouble)
        }
        linkedMapOf("id" to proto.get("id").asString, "name" to proto.get("name").asString, "logo" to proto.get("logo").asString,
            "desc" to proto.get("desc").asString, "apy" to (pools.maxOfOrNull { it["apy"] as Double } ?: 0.0),
            "blockchains" to proto.getAsJsonArray("blockchains").map { it.asString }, "pools" to pools)
    }.filter { proto ->
        keyword.isEmpty() || (proto["name"] as String).lowercase().contains(keyword) ||
            (proto["desc"] as String).lowercase().contains(keyword) ||
            (proto["pools"] as List<*>).any { (it as Map<*, *>)["name"].toString().lowercase() == keyword }
    }.sortedByDescending { it["apy"] as Double }
    return Reply.ok(protocols)
}

/** The protocols of data/earn.json. */
internal val earnProtocols: List<JsonObject> by lazy {
    val stream = MarketData::class.java.getResourceAsStream("/stubs/server/data/earn.json")
        ?: error("stubs/server/data/earn.json is not on the class path")
    stream.reader().use { JsonParser.parseReader(it).asJsonObject }.getAsJsonArray("protocols").map { it.asJsonObject }
}
