// Stand-in for the app's backend: routes of part core, session 37 — the coins whose significant-change
// notifications are on, as the first commit's GetSignificantCoinsResponse reads them (a JSON array of coin ids).
package stubs.server

/** The account's coins with significant-change notifications on, kept under `significant-coins`. */
@Suppress("UNCHECKED_CAST")
fun Backend.significantCoins(r: Request): MutableList<String> =
    accountFor(r).settings.getOrPut("significant-coins") { ArrayList<String>() } as MutableList<String>

/**
 * Whether the account's significant-change notifications are on for [coinId]: by its list once a POST kept one, else
 * by the last body kept under `significant-coin` (GET v2/settings/significant-coin?coinId=, v2/coins/significant/{id}).
 */
@Suppress("UNCHECKED_CAST")
fun Backend.significantOn(r: Request, coinId: String?): Boolean {
    val settings = accountFor(r).settings
    (settings["significant-coins"] as? List<String>)?.let { return coinId in it }
    val kept = settings["significant-coin"] as? Map<String, Any?>
    return kept != null && kept["coinId"] == coinId && (kept["enabled"] ?: kept["significantEnabled"]).toString() == "true"
}

/**
 * POST v2/settings/significant-coin (`{coinId, significantEnabled}` or `{coinId, enabled}`): the coin joins or leaves
 * the account's list; the body is still kept under `significant-coin` as the other settings are. GET
 * v2/settings/significant-coin without coinId: the list, a JSON array of coin ids (SignificantCoinsManager). Null for
 * any other route.
 */
@Suppress("UNCHECKED_CAST")
fun Backend.coreS37Route(r: Request): Reply? {
    val p = r.path
    if (p.size != 2 || p[0] != "settings" || p[1] != "significant-coin") return null
    if (r.method == "GET") return Reply.ok(ArrayList(accountFor(r).settings["significant-coins"] as? List<String> ?: emptyList()))
    val coinId = r.body["coinId"]?.toString() ?: return Reply.error(400, "coinId missing")
    val enabled = (r.body["significantEnabled"] ?: r.body["enabled"]).toString() == "true"
    val coins = significantCoins(r)
    coins.remove(coinId)
    if (enabled) coins.add(coinId)
    accountFor(r).settings["significant-coin"] = HashMap(r.body)
    return Reply.ok(accountFor(r).settings)
}
