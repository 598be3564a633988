// Stand-in for the app's backend: routes of part portfolio_main, session 33 — an NFT collection's alerts (the
// collection alerts page, NFTCollectionCustomAlertsFragment -> ApiClient.getNftCollectionAlerts), from the alerts the
// account keeps.
package stubs.server

/**
 * GET v3/alerts?nftCollectionId=: `{alerts: [...]}`, the account's alerts on that NFT collection (each as
 * Backend.alertJson gives it). Null for any other route.
 */
fun Backend.pmainS33Route(r: Request): Reply? {
    val collectionId = r.query["nftCollectionId"]
    if (r.method != "GET" || r.path != listOf("alerts") || collectionId == null) return null
    val alerts = accountFor(r).alerts.filter { (_, fields) -> fields["collectionId"]?.toString() == collectionId }
    return Reply.ok(mapOf("alerts" to alerts.map { alertJson(it.key, it.value, r.base) }))
}
