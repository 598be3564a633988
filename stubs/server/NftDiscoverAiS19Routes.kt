// Stand-in for the app's backend: Discover (part nft_discover_ai, J49, session 19). The discover items are
// made from data/coins.json: one per exchange (group "exchanges") and one per coin category (group
// "categories"), and, for a portfolio the app names, one per coin that portfolio holds (group "your_coins",
// from the transactions the app sent).
package stubs.server

private const val PAGE = 10

/**
 * GET v2/wallet_utility?limit=&portfolioId=: the groups, `[{type, title, items}]` (at most `limit` groups,
 * ten items each); GET v2/wallet_utility/{type}?limit=&skip=&lastItemId=&portfolioId=: a page of a group's
 * items with their details (after `lastItemId` when given, else from `skip`); GET
 * v2/wallet_utility/single/{id}?portfolioId=: one item's details; GET v2/wallet_utility/home: the new home's
 * discover section, `{discover, utilities}`. 404 a portfolio the account doesn't have, an unknown group or item.
 */
fun Backend.nftDiscoverAiS19Route(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || p.isEmpty() || p[0] != "wallet_utility") return null
    val a = accountFor(r)
    val portfolioId = r.param("portfolioId")?.takeIf { it.isNotEmpty() }
    if (portfolioId != null && portfolioId !in a.portfolios) return Reply.error(404, "No such portfolio")
    val groups = discoverGroups(a, portfolioId)
    return when {
        p.size == 1 -> {
            val limit = r.param("limit")?.toIntOrNull() ?: PAGE
            Reply.ok(groups.take(limit).map { g -> mapOf("type" to g.type, "title" to g.title, "items" to g.items.take(PAGE).map { it.short() }) })
        }
        p.size == 2 && p[1] == "home" -> {
            val first = groups.firstOrNull()
            Reply.ok(mapOf(
                "discover" to first?.let { g -> mapOf("type" to g.type, "title" to g.title, "items" to g.items.take(PAGE).map { it.model() }) },
                "utilities" to groups.flatMap { it.items }.take(PAGE).map { it.model() },
                // home_markets_news s25: the section's header over the notable portfolios (its button opens the group)
                "summary" to first?.let { g -> mapOf("title" to g.title, "subtitle" to "${g.items.size} items",
                    "buttonText" to "Explore", "link" to "https://portfolio-tracker.example/discover_type/${g.type}") }
            ))
        }
        p.size == 3 && p[1] == "single" -> {
            val item = groups.flatMap { it.items }.firstOrNull { it.id == p[2] } ?: return Reply.error(404, "No such item")
            Reply.ok(item.details())
        }
        p.size == 2 -> {
            val group = groups.firstOrNull { it.type == p[1] } ?: return Reply.error(404, "No such group")
            val limit = r.param("limit")?.toIntOrNull() ?: PAGE
            val last = r.param("lastItemId")
            val from = last?.let { id -> group.items.indexOfFirst { it.id == id }.takeIf { it >= 0 }?.plus(1) }
                ?: (r.param("skip")?.toIntOrNull() ?: 0)
            Reply.ok(group.items.drop(from).take(limit).map { it.details() })
        }
        else -> null
    }
}

private class DiscoverGroup(val type: String, val title: String, val items: List<DiscoverEntry>)

private class DiscoverEntry(
    val id: String, val type: String, val title: String, val description: String,
    val link: Pair<String, String>?, val fields: List<Pair<String, String>>, val links: List<Pair<String, String>>,
    val portfolios: List<Portfolio>, val reasons: List<String>,
    /** core3 s43: a reason's description (the text its row opens to), by position; none for the others */
    val reasonDetails: List<String> = emptyList(),
) {
    fun short() = mapOf("id" to id, "type" to type, "title" to title, "imageUrl" to null, "description" to description)
    fun model() = mapOf("id" to id, "type" to type, "title" to title, "description" to description, "image" to null)
    fun details() = short() + mapOf(
        "action" to link?.let { mapOf("text" to it.first, "linkUrl" to it.second) },
        "portfolios" to portfolios.map { mapOf("name" to it.name, "id" to it.id, "connectionId" to it.exchange, "address" to it.walletAddress, "cic" to null) },
        "detail" to fields.map { mapOf("title" to it.first, "value" to it.second, "type" to "text") },
        "links" to links.map { mapOf("text" to it.first, "imgUrl" to null, "linkUrl" to it.second) },
        "reasons" to reasons.mapIndexed { i, it -> mapOf("title" to it, "icon" to null, "description" to reasonDetails.getOrNull(i)) },
    )
}

private fun Backend.discoverGroups(a: Account, portfolioId: String?): List<DiscoverGroup> {
    val held = holdings(a, portfolioId).filter { it.count > 0 }
    val heldIds = held.map { it.coin.id }.toSet()
    val holders = a.portfolios.values.filter { pf -> holdings(a, pf.id).any { it.count > 0 } }
    val groups = mutableListOf<DiscoverGroup>()
    if (portfolioId != null) {
        groups += DiscoverGroup("your_coins", "Your coins", held.map { h ->
            DiscoverEntry("coin-${h.coin.id}", "your_coins", h.coin.name, "You hold %.4f %s".format(h.count, h.coin.symbol),
                null, listOf("Rank" to "#${h.coin.rank}", "Price" to "%.2f USD".format(h.coin.price)), emptyList(),
                listOfNotNull(a.portfolios[portfolioId]), listOf("${h.coin.symbol} is in this portfolio"))
        })
    }
    groups += DiscoverGroup("exchanges", "Exchanges", market.exchanges.map { ex ->
        val id = ex.get("id").asString
        val name = ex.get("name").asString
        val delisted = ex.getAsJsonArray("delisted")?.map { it.asString }.orEmpty().toSet()
        val traded = heldIds.count { it !in delisted }
        DiscoverEntry("exchange-$id", "exchanges", name,
            listOfNotNull(ex.get("country")?.asString, ex.get("yearEstablished")?.asString?.let { "since $it" }).joinToString(", "),
            ex.get("url")?.asString?.let { "Open $name" to it },
            listOfNotNull(ex.get("country")?.asString?.let { "Country" to it }, ex.get("yearEstablished")?.asString?.let { "Established" to it },
                "Quote" to (ex.get("quote")?.asString ?: "USD")),
            listOfNotNull(ex.get("url")?.asString?.let { "Website" to it }, ex.get("twitterUrl")?.asString?.let { "Twitter" to it }),
            if (traded > 0) holders else emptyList(),
            if (traded > 0) listOf("$name trades $traded of your coins") else emptyList(),
            listOf(held.filter { it.coin.id !in delisted }.joinToString(", ") { it.coin.name }))
    })
    groups += DiscoverGroup("categories", "Categories", market.categories.map { category ->
        val coins = market.coins.filter { category in it.categories }
        val mine = coins.filter { it.id in heldIds }
        DiscoverEntry("category-" + category.lowercase().replace(' ', '-'), "categories", category,
            "${coins.size} coins: " + coins.sortedBy { it.rank }.take(3).joinToString(", ") { it.symbol },
            null, listOf("Coins" to "${coins.size}", "Top coin" to (coins.minByOrNull { it.rank }?.name ?: "-")), emptyList(),
            emptyList(), mine.map { "You hold ${it.symbol}" })
    })
    return groups.filter { it.items.isNotEmpty() }
}
