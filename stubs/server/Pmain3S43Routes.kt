// Stand-in for the app's backend: routes of helper pmain3, session 43 — portfolios grouped by drag on the portfolio
// selection screen (PortfolioItemMoveHandler / DispatchingAction 19); leaving edit mode sends the groups with what
// they hold (RefreshPortfolios: v7/portfolios/reorder, each item's `sub`).
package stubs.server

import java.util.UUID

/**
 * POST v7/portfolios/reorder when an item holds portfolios (`sub`) or a group held some before: the order as the
 * built reorder keeps it (a `local_` item with a name made as a group, type 3, in the others' list), and each `sub`
 * item put in that group, in its order there; a portfolio sent at the top level is in no group any more. Answers the
 * account's top-level portfolios in order, each group with its portfolios (`sub`). Null for any other request, which
 * the built reorder answers.
 */
fun Backend.pmain3S43Route(r: Request): Reply? {
    if (r.method != "POST" || r.version != 7 || r.path != listOf("portfolios", "reorder")) return null
    val a = accountFor(r)
    val items = (r.body["portfolios"] as? List<*>).orEmpty().mapNotNull { it as? Map<*, *> }
    fun idOf(item: Map<*, *>) = (item["identifier"] ?: item["id"])?.toString()
    fun subOf(item: Map<*, *>) = (item["sub"] as? List<*>).orEmpty().mapNotNull { it as? Map<*, *> }
    if (items.all { subOf(it).isEmpty() } && a.portfolios.values.none { groupOf[it] != null }) return null
    val visibility = items.flatMap { listOf(it) + subOf(it) }.firstNotNullOfOrNull { a.portfolios[idOf(it)]?.visibility } ?: "personal"
    items.forEachIndexed { i, item ->
        val id = idOf(item)
        val name = item["name"]?.toString()?.trim()
        val portfolio = a.portfolios[id] ?: (if (id?.startsWith("local_") == true && !name.isNullOrEmpty())
            Portfolio("portfolio" + UUID.randomUUID().toString().take(12), name, visibility, i, System.currentTimeMillis())
                .also { it.group = true; a.portfolios[it.id] = it } else null) ?: return@forEachIndexed
        portfolio.order = i
        groupOf.remove(portfolio)
        subOf(item).forEachIndexed { j, sub -> a.portfolios[idOf(sub)]?.let { it.order = j; groupOf[it] = portfolio.id } }
    }
    val top = a.portfolios.values.filter { groupOf[it] == null }.sortedBy { it.order }
    return Reply.ok(top.map { portfolioJson(a, it, r.base) })
}

/** The group a portfolio was put in by the reorder above, or null. */
fun pmain3S43GroupOf(p: Portfolio): String? = groupOf[p]

/** A portfolio's fields for its group: a group lists its portfolios (`sub`), each names its group (`prt`). */
fun Backend.pmain3S43Edits(a: Account, p: Portfolio, base: String): Map<String, Any?> {
    groupOf[p]?.let { return mapOf("prt" to it) }
    val held = a.portfolios.values.filter { groupOf[it] == p.id }.sortedBy { it.order }
    // pmain4 s44: a group is a parent portfolio (type 3) under the short keys too, as under the long ones
    val type = if (p.group) mapOf("at" to 3) else emptyMap()
    return if (held.isEmpty()) type else type + mapOf("sub" to held.map { portfolioJson(a, it, base) })
}

/** Which group holds which portfolio; a new Backend (BackendStub.reset) makes new portfolios, so they start in none. */
private val groupOf = java.util.Collections.synchronizedMap(java.util.WeakHashMap<Portfolio, String>())
