// Stand-in for the app's backend: the DeFi positions of the account's portfolios (defi_wallet J32, session 24),
// computed from the wallet portfolios the account keeps, data/earn.json and the prices of data/coins.json.
package stubs.server

import java.security.MessageDigest

/**
 * Answers POST v3/defi/protocols `{portfolioId?, visibility?}`: `{totalAssets: {USD}, protocols: [{id, name, logo,
 * totalValue: {USD}, blockchain: {name, icon}, investments: [{id, name, value: {USD}, description, symbols,
 * assets: [{title, logo, danger, amount, symbol, coinId, price: {USD}}]}], portfolio: {identifier, name,
 * walletAddress, cic}, url}]}` — for the portfolio named (404 when the account has none of that id), else for
 * every portfolio of the visibility (none: all). A wallet portfolio holds a position in each pool of data/earn.json's
 * protocols that run on its chain; as an indexer would read it from the chain, the staked amount is derived from
 * the wallet's address and the pool (0.5 to 10.49 of the pool's coin), valued at the coin's price. Portfolios
 * without an address hold none. Protocols with the larger value come first. Null for any other route.
 */
fun Backend.defiWalletS24Route(r: Request): Reply? {
    if (r.method != "POST" || r.path != listOf("defi", "protocols")) return null
    val a = accountFor(r)
    val id = r.param("portfolioId")?.takeIf { it.isNotBlank() }
    val portfolios = if (id != null) listOf(a.portfolios[id] ?: return Reply.error(404, "No such portfolio"))
    else a.portfolios.values.filter { p -> r.param("visibility").let { it.isNullOrBlank() || it == p.visibility } }
    val protocols = portfolios.filter { it.walletAddress != null && it.blockchain != null }.flatMap { p ->
        val chain = p.blockchain!!.lowercase().replace(' ', '-')
        earnProtocols.filter { proto -> proto.getAsJsonArray("blockchains").any { it.asString == chain } }.map { proto ->
            val protoId = proto.get("id").asString
            val investments = proto.getAsJsonArray("pools").map { it.asJsonObject }.mapNotNull { pool ->
                val coin = market.coin(pool.get("coin").asString) ?: return@mapNotNull null
                val amount = 0.5 + stakeUnits(p.walletAddress!!, "$protoId-${coin.id}") / 100.0
                val logo = "https://portfolio-tracker.example/img/${coin.id}.png"
                linkedMapOf(
                    "id" to "$protoId-${coin.id}-${p.id}", "name" to "${coin.symbol} ${proto.get("name").asString}",
                    "value" to mapOf("USD" to amount * coin.price), "description" to proto.get("desc").asString,
                    "symbols" to coin.symbol,
                    "assets" to listOf(linkedMapOf("title" to "Supplied", "logo" to logo, "danger" to false, "amount" to amount,
                        "symbol" to coin.symbol, "coinId" to coin.id, "price" to mapOf("USD" to coin.price)))
                )
            }
            val total = investments.sumOf { (it["value"] as Map<*, *>)["USD"] as Double }
            linkedMapOf(
                "id" to protoId, "name" to proto.get("name").asString, "logo" to proto.get("logo").asString,
                "totalValue" to mapOf("USD" to total),
                "blockchain" to mapOf("name" to p.blockchain, "icon" to "https://portfolio-tracker.example/img/chain/$chain.png"),
                "investments" to investments,
                "portfolio" to mapOf("identifier" to p.id, "name" to p.name, "walletAddress" to p.walletAddress, "cic" to null),
                "url" to "https://$protoId.example/app"
            )
        }
    }.sortedByDescending { (it["totalValue"] as Map<*, *>)["USD"] as Double }
    val total = protocols.sumOf { (it["totalValue"] as Map<*, *>)["USD"] as Double }
    return Reply.ok(linkedMapOf("totalAssets" to mapOf("USD" to total), "protocols" to protocols))
}

/** 0 to 999: what [address] holds in [pool], the first two bytes of the SHA-256 of both. */
internal fun stakeUnits(address: String, pool: String): Int {
    val d = MessageDigest.getInstance("SHA-256").digest("${address.lowercase()}/$pool".toByteArray())
    return ((d[0].toInt() and 0xff) * 256 + (d[1].toInt() and 0xff)) % 1000
}
