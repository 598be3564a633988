// Stand-in for the app's backend: an exchange's API keys read from its QR code into the create-exchange form's fields
// (portfolio_insights_tx_goals J26, session 24). The QR is read as the connection hub's (ConnectionsS18Routes): a
// JSON object of the API-sync fields, an exchange's "secretKey" taken as apiSecret.
package stubs.server

/**
 * POST v4/portfolios/exchange/qr {text, exchangeType, force}: `{fieldKey: value}` for each of the exchange's fields
 * (API_SYNC_FIELDS) the QR text holds, in the fields' order; 404 an exchangeType no exchange has, 400 a text that is no
 * such object or holds none of the fields. Nothing is kept: the form sends the keys when its portfolio is made.
 */
fun Backend.pinsS24Route(r: Request): Reply? {
    if (r.path != listOf("portfolios", "exchange", "qr") || r.method != "POST") return null
    val type = r.param("exchangeType")?.toDoubleOrNull()?.toInt() ?: 0
    connectableExchanges().getOrNull(type - 1) ?: return Reply.error(404, "No such exchange")
    return qrKeysReply(r.param("text"))
}

/** The API-sync keys a QR text holds (a JSON object; `secretKey` read as `apiSecret`), or 400 when it holds none. */
fun qrKeysReply(text: String?): Reply {
    val qr = try {
        com.google.gson.JsonParser.parseString(text ?: "").takeIf { it.isJsonObject }?.asJsonObject
    } catch (e: com.google.gson.JsonParseException) { null }
    val info = qr?.entrySet().orEmpty().filter { it.value.isJsonPrimitive }
        .associate { (k, v) -> (if (k == "secretKey") "apiSecret" else k) to v.asString }
    val fields = API_SYNC_FIELDS.keys.filter { !info[it].isNullOrBlank() }.associateWith { info[it] }
    if (fields.isEmpty()) return Reply.error(400, "This QR code holds no API keys")
    return Reply.ok(fields)
}
