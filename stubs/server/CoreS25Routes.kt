// Stand-in for the app's backend (core, session 25): the exchange edit form's QR scan (ApiClient.connectWithQr, the
// first commit's UserApi.connectWithQr from TaskDispatcher kind 12).
package stubs.server

/**
 * POST v4/portfolios/connection/qr {connectionId, qr}: `{fieldKey: value}` for each of the connection's API-sync fields
 * (API_SYNC_FIELDS) the QR text holds (a JSON object of them, `secretKey` taken as apiSecret); 404 a connectionId no
 * offered exchange has, 400 a text holding none of the fields. Nothing is kept: the form saves the keys.
 */
fun Backend.coreS25Route(r: Request): Reply? {
    if (r.path != listOf("portfolios", "connection", "qr") || r.method != "POST") return null
    connectableExchanges().firstOrNull { it["id"].asString == r.param("connectionId") }
        ?: return Reply.error(404, "No such connection")
    return qrKeysReply(r.param("qr"))
}
