// Stand-in for the app's backend: the auto alerts page's team updates switch (part alerts_widgets_notif, session 24).
package stubs.server

/** Answers the every-coin team updates switch; null for any other route (a coin's own switch goes on to its route). */
fun Backend.alertsWidgetsS24Route(r: Request): Reply? {
    val p = r.path
    return when {
        // POST v2/settings/coin {notifyTeamUpdates} without coinId: team updates of every coin on or off
        r.method == "POST" && p.size == 2 && p[0] == "settings" && p[1] == "coin" && r.param("coinId") == null ->
            teamUpdatesOfEveryCoin(r)
        else -> null
    }
}

/**
 * Keeps the account's switch for the team updates of every coin (`notifyTeamUpdates`, under settings
 * `team_update_all`) and answers the settings' coins list with it; a body without the flag is refused.
 */
private fun Backend.teamUpdatesOfEveryCoin(r: Request): Reply {
    val value = r.param("notifyTeamUpdates")?.toBooleanStrictOrNull()
        ?: return Reply.error(400, "notifyTeamUpdates is required")
    val a = accountFor(r)
    a.settings["team_update_all"] = value
    return Reply.ok(mapOf("team_update" to ((a.settings["team_update"] as? Collection<*>)?.toList() ?: emptyList<Any>()), "team_update_all" to value))
}
