// Stand-in for the app's backend: routes of part coin_details_charts, session 31 — the note a user writes for a coin on
// its overview (app.callbacks2.fetchNotes), kept with the account, and read back when the overview opens
// (app.callbacks2.fetchCoinAdditionalInfo).
package stubs.server

import java.util.WeakHashMap

/** The note each account keeps per coin id. */
private val coinNotes = WeakHashMap<Account, MutableMap<String, String>>()

/** The note [a] keeps for the coin [coinId]; null: none. */
fun Backend.coinNoteOf(a: Account, coinId: String): String? = synchronized(coinNotes) { coinNotes[a]?.get(coinId) }

/**
 * GET v6/coins/{id}/additional_info[?version=v3]: `{notes}`, the note the account keeps for the coin (null: none); 404 a
 * coin the data file doesn't list.
 * PUT v6/coins/{id}/additional_info/notes `{notes}`: keeps the note for the coin with the account (an empty one removes
 * it) and answers `{notes}`; 404 a coin the data file doesn't list. Null for any other route.
 */
fun Backend.coinS31Route(r: Request): Reply? {
    val p = r.path
    if (r.method == "GET" && p.size == 3 && p[0] == "coins" && p[2] == "additional_info") {
        val coin = market.coin(p[1]) ?: return Reply.error(404, "No such coin")
        return Reply.ok(mapOf("notes" to coinNoteOf(accountFor(r), coin.id)))
    }
    if (r.method != "PUT" || p.size != 4 || p[0] != "coins" || p[2] != "additional_info" || p[3] != "notes") return null
    val coin = market.coin(p[1]) ?: return Reply.error(404, "No such coin")
    val notes = r.param("notes").orEmpty()
    val a = accountFor(r)
    synchronized(coinNotes) {
        val kept = coinNotes.getOrPut(a) { mutableMapOf() }
        if (notes.isEmpty()) kept.remove(coin.id) else kept[coin.id] = notes
    }
    return Reply.ok(mapOf("notes" to notes))
}
