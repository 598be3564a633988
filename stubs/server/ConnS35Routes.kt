// Stand-in for the app's backend: routes of part connections_walletconnect, session 35 — the Ledger page's QR loop
// (ScanLedgerQrLoopActivity: RequestManager.sendPlatformQrData, answered through SendPlatformQrDataResponse).
package stubs.server

import com.google.gson.JsonParser
import java.util.Base64

/**
 * POST v4/portfolios/platform/qr `{data}`: the accounts a Ledger Live animated code names. `data` is the code's frames
 * joined (Base64). The stand-in reads it as `{"accounts": [{address, coin, name}]}` (coin: the data file's coin id or
 * symbol) and answers `{accounts: [{address, name, coin, balance}]}`: the coin's symbol, the account's name or the
 * coin's name, balance 0 (no chain is read). 400 data it cannot read or naming no account. Null for any other route.
 */
fun Backend.connS35Route(r: Request): Reply? {
    if (r.method != "POST" || r.path != listOf("portfolios", "platform", "qr")) return null
    val accounts = runCatching {
        val json = String(Base64.getDecoder().decode(r.param("data").orEmpty()), Charsets.UTF_8)
        JsonParser.parseString(json).asJsonObject.getAsJsonArray("accounts").map { it.asJsonObject }
    }.getOrNull() ?: return Reply.error(400, "The Ledger Live code could not be read")
    val read = accounts.mapNotNull { a ->
        val address = a["address"]?.asString?.ifEmpty { null } ?: return@mapNotNull null
        val coinKey = a["coin"]?.asString
        val coin = market.coin(coinKey) ?: market.coinBySymbol(coinKey)
        mapOf("address" to address, "name" to (a["name"]?.asString ?: coin?.name), "coin" to (coin?.symbol ?: coinKey),
            "balance" to 0.0)
    }
    if (read.isEmpty()) return Reply.error(400, "The Ledger Live code names no account")
    return Reply.ok(mapOf("accounts" to read))
}
