// Stand-in for the app's backend: routes of helper txtype, session 42 — the transaction type picker's types
// (SelectTransactionTypeActivity), computed from the transactions the account keeps.
package stubs.server

/**
 * GET v3/transactions/types: `[{type, name}]` (a bare array, as the first commit's portfolioSyncCoroutine reads it) —
 * the types of the account's transactions, first seen (by date) first; name the type with a capital. Null for any
 * other route (v7/transactions/types keeps Backend's `{types:[...]}` for the history filter).
 */
fun Backend.txtypeS42Route(r: Request): Reply? {
    if (r.method != "GET" || r.version != 3 || r.path != listOf("transactions", "types")) return null
    val types = accountFor(r).transactions.sortedBy { it.date }.map { it.type }.distinct()
    return Reply.ok(types.map { linkedMapOf("type" to it, "name" to it.replaceFirstChar { c -> c.uppercase() }) })
}
