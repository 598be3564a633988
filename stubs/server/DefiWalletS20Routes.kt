// Stand-in for the app's backend: one earn protocol with its pools (defi_wallet J34, session 20), from
// data/earn.json and priced from the coins of data/coins.json.
package stubs.server

import java.security.MessageDigest

/**
 * Answers GET v3/defi/earn/protocols/{id}[?blockchain=&walletAddress=]: `{id, name, logo, desc, address, pools:
 * [{id, name, desc, logo, poolToken: {i, ic, n, s, pu}, apy, blockchain, lockup, safety, safetyScore}]}` — the
 * protocol of data/earn.json, its contract address derived from its id, each pool's token the data file's coin
 * (its USD price from coins.json), on the asked network when the protocol runs there (else its first), its
 * safety score the mean of the pool's checks. 404 for a protocol not offered. Null for any other route.
 */
fun Backend.defiWalletS20Route(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || p.size != 4 || p.take(3) != listOf("defi", "earn", "protocols")) return null
    val proto = earnProtocols.firstOrNull { it.get("id").asString == p[3] }
        ?: return Reply.error(404, "No earn protocol ${p[3]}")
    val chains = proto.getAsJsonArray("blockchains").map { it.asString }
    val chain = r.param("blockchain")?.takeIf { it in chains } ?: chains.first()
    val id = proto.get("id").asString
    val pools = proto.getAsJsonArray("pools").map { it.asJsonObject }.map { pool ->
        val coinId = pool.get("coin").asString
        val coin = market.coin(coinId)
        val checks = pool.getAsJsonArray("checks")?.map { it.asJsonObject }.orEmpty()
        linkedMapOf(
            "id" to "$id-$coinId", "name" to "${coin?.symbol ?: coinId} ${proto.get("name").asString}",
            "desc" to proto.get("desc").asString,
            "logo" to coin?.let { "https://portfolio-tracker.example/img/${it.id}.png" },
            "poolToken" to linkedMapOf("i" to coinId, "ic" to coin?.let { "https://portfolio-tracker.example/img/${it.id}.png" },
                "n" to coin?.name, "s" to coin?.symbol, "pu" to coin?.price),
            "apy" to pool.get("apy").asDouble, "blockchain" to chain,
            "lockup" to pool.get("lockup")?.asString,
            "safety" to checks.takeIf { it.isNotEmpty() }?.map { it.get("score").asDouble }?.average(),
            "safetyScore" to checks.map { linkedMapOf("text" to it.get("text").asString, "type" to it.get("type").asString) },
        )
    }
    val digest = MessageDigest.getInstance("SHA-1").digest(id.toByteArray()).joinToString("") { "%02x".format(it) }
    return Reply.ok(linkedMapOf("id" to id, "name" to proto.get("name").asString, "logo" to proto.get("logo").asString,
        "desc" to proto.get("desc").asString, "address" to "0x" + digest.take(40), "pools" to pools))
}
