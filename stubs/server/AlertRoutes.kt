// Stand-in for the app's backend: the alerts of one coin (the coin page's alerts tab asks
// v3/alerts?coinId=), from the alerts the account keeps (see Backend.alertsRoute for the others).
package stubs.server

/** Answers v3/alerts?coinId=: the account's alerts on that coin; null for any other route. */
fun Backend.alertRoute(r: Request): Reply? {
    val coinId = r.query["coinId"]
    if (r.method != "GET" || r.path != listOf("alerts") || coinId == null) return null
    val alerts = accountFor(r).alerts.filter { (id, fields) -> alertJson(id, fields, r.base)["coinId"] == coinId }
    return Reply.ok(mapOf("alerts" to alerts.map { alertJson(it.key, it.value, r.base) }))
}
