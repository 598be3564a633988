// Stand-in for the app's backend (part connections_walletconnect, session 18): which offered connections are
// "coming soon" (ConnectionPortfolio.comingSoon: the connection hub then shows its one coming-soon page); an exchange's
// keys scanned from a QR code (v4/portfolios/qr).
package stubs.server

/**
 * An offered connection [c] (a row of v7/portfolios/support) with `isComingSoon`: true when it offers no connection
 * kind (no `connectionTypes`: the chains' wallets, which the stand-in links no way yet), false otherwise.
 */
internal fun comingSoonMarked(c: Map<String, Any?>): Map<String, Any?> =
    c + ("isComingSoon" to (c["connectionTypes"] as? List<*>).isNullOrEmpty())

/**
 * v4/portfolios/qr {connectionId, qr}: the exchange connection's request (v4/portfolios/exchange) the QR stands for.
 * The QR is a JSON object of the API-sync fields (apiKey, apiSecret; an exchange's "secretKey" taken as apiSecret); the
 * connection id is an offered exchange's (its connection type then; an unknown one: 0, which connectExchange refuses).
 * Null when the QR is no such object (the portfolios route then answers 400).
 */
internal fun Backend.qrExchangeRequest(r: Request): Request? {
    val qr = try {
        com.google.gson.JsonParser.parseString(r.param("qr") ?: return null).takeIf { it.isJsonObject }?.asJsonObject
    } catch (e: com.google.gson.JsonParseException) { null } ?: return null
    val info = qr.entrySet().filter { it.value.isJsonPrimitive }
        .associate { (k, v) -> (if (k == "secretKey") "apiSecret" else k) to v.asString }
    if (API_SYNC_FIELDS.keys.none { it in info }) return null
    val type = connectableExchanges().indexOfFirst { it["id"].asString == r.param("connectionId") } + 1
    return Request(r.method, listOf("exchange"), r.version, emptyMap(), r.headers,
        mapOf("exchangeType" to type, "additionalInfo" to info), r.base)
}
