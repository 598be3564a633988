package server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Stand-in for the portfolio endpoints of the app's backend (TEMP until the server part's stand-in
 * lands; then these routes move onto it). Holds portfolios and their transactions in memory and
 * answers v8/portfolio_items with holdings, values and profit/loss computed from the transactions
 * and the coin prices of its data file (average-cost method).
 */
class PortfolioBackend(dataFile: File) {
    class Tx(val coinId: String, val type: String, val amount: Double, val price: Double)
    class Pf(val id: String, val name: String, val selectionType: String, val txs: MutableList<Tx> = mutableListOf())

    private val gson = Gson()
    private val coins: Map<String, JsonObject>
    val portfolios = linkedMapOf<String, Pf>()
    private var server: HttpServer? = null

    init {
        val data = JsonParser.parseString(dataFile.readText()).asJsonObject
        coins = data.getAsJsonArray("coins").associate { it.asJsonObject["id"].asString to it.asJsonObject }
    }

    fun addPortfolio(id: String, name: String, selectionType: String = "my_portfolios") =
        Pf(id, name, selectionType).also { portfolios[id] = it }

    fun addTransaction(portfolioId: String, coinId: String, type: String, amount: Double, price: Double) {
        require(coinId in coins) { "unknown coin $coinId" }
        portfolios.getValue(portfolioId).txs += Tx(coinId, type, amount, price)
    }

    fun start(): String {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        return "http://127.0.0.1:${s.address.port}/"
    }

    fun stop() = server?.stop(0)

    private fun handle(ex: HttpExchange) {
        val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val (code, body) = when (ex.requestURI.path) {
            "/v8/portfolio_items" -> 200 to gson.toJson(
                portfolios.values.filter { query["visibility"] == null || it.selectionType == query["visibility"] }
                    .mapIndexed { i, p -> portfolioJson(p, i) })
            "/v8/portfolio" -> portfolios[query["portfolioId"]]?.let { 200 to gson.toJson(portfolioJson(it, 0)) }
                ?: (404 to "portfolio not found")
            else -> 404 to "no route ${ex.requestURI.path}"
        }
        val bytes = body.toByteArray()
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** Holdings and profit/loss of one portfolio, in USD. */
    fun portfolioJson(p: Pf, order: Int): Map<String, Any?> {
        val assets = p.txs.groupBy { it.coinId }.map { (coinId, txs) ->
            var amount = 0.0; var cost = 0.0; var realized = 0.0; var invested = 0.0
            txs.forEach { tx ->
                if (tx.type == "buy") {
                    amount += tx.amount; cost += tx.amount * tx.price; invested += tx.amount * tx.price
                } else {
                    val avg = if (amount > 0) cost / amount else 0.0
                    val sold = minOf(tx.amount, amount)
                    realized += sold * (tx.price - avg); cost -= sold * avg; amount -= sold
                }
            }
            val coin = coins.getValue(coinId)
            val price = coin["price"].asDouble
            val value = amount * price
            val profit = realized + value - cost
            mapOf(
                "coinId" to coinId, "symbol" to coin["symbol"].asString, "name" to coin["name"].asString,
                "rank" to coin["rank"].asInt, "percentChange24h" to coin["change24h"].asDouble, "count" to amount,
                "price" to mapOf("USD" to price),
                "profit" to mapOf("all" to mapOf("USD" to profit)),
                "profitPercent" to mapOf("all" to mapOf("USD" to if (invested > 0) profit / invested * 100 else 0.0)),
                "value" to value, "cost" to cost, "realized" to realized, "invested" to invested
            )
        }
        val value = assets.sumOf { it["value"] as Double }
        val cost = assets.sumOf { it["cost"] as Double }
        val realized = assets.sumOf { it["realized"] as Double }
        val invested = assets.sumOf { it["invested"] as Double }
        val profit = realized + value - cost
        return mapOf(
            "id" to p.id, "name" to p.name, "order" to order, "type" to 0, "selectionType" to p.selectionType,
            "price" to mapOf("USD" to value), "profit" to mapOf("USD" to profit),
            "profitPercent" to mapOf("USD" to if (invested > 0) profit / invested * 100 else 0.0),
            "totalCost" to mapOf("USD" to cost), "realizedProfit" to mapOf("USD" to realized),
            "unrealizedProfit" to mapOf("USD" to value - cost),
            "assets" to assets.sortedByDescending { it["value"] as Double }
        )
    }
}
