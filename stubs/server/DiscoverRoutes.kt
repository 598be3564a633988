// Stand-in for the app's backend (api.portfolio-tracker.example and the other hosts in the code), which can't be had:
// Discover and the new home's extra tabs (discover items, top wallets, notable portfolios), computed from
// data/coins.json and the portfolios the accounts keep.
package stubs.server

// Discover. The discover items are made from data/coins.json: one per exchange (group "exchanges") and one per coin
// category (group "categories"), and, for a portfolio the app names, one per coin that portfolio holds (group
// "your_coins", from the transactions the app sent).
private const val PAGE = 10

/**
 * GET v2/wallet_utility?limit=&portfolioId=: the groups, `[{type, title, items}]` (at most `limit` groups,
 * ten items each); GET v2/wallet_utility/{type}?limit=&skip=&lastItemId=&portfolioId=: a page of a group's
 * items with their details (after `lastItemId` when given, else from `skip`); GET
 * v2/wallet_utility/single/{id}?portfolioId=: one item's details; GET v2/wallet_utility/home: the new home's
 * discover section, `{discover, utilities}`. 404 a portfolio the account doesn't have, an unknown group or item.
 */
fun Backend.discoverRoute(r: Request): Reply? {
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
                // The section's header over the notable portfolios (its button opens the group)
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
    /** A reason's description (the text its row opens to), by position; none for the others */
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

// The new home's top wallets tab, one of the extra tabs of v6/coins/home_tabs, computed from the wallet portfolios
// the backend keeps.
/**
 * The "top_wallet" tab of v6/coins/home_tabs: every wallet portfolio any account tracks, in the
 * WalletDto keys (portfolioId, icon, name, link, pl24h, address), the best 24h change first, at most ten; null
 * when no account tracks a wallet (the tab is left out).
 */
fun Backend.topWalletsTab(r: Request): Map<String, Any?>? {
    val wallets = accounts.values.flatMap { a ->
        a.portfolios.values.filter { !it.walletAddress.isNullOrEmpty() }.map { p ->
            val held = holdings(a, p.id)
            val value = held.sumOf { it.count * it.coin.price }
            // The 24h change of the wallet's value, in percent of its value a day ago.
            val dayAgo = held.sumOf { it.count * it.coin.price / (1 + it.coin.change24h / 100) }
            val pl24h = if (dayAgo > 0) (value - dayAgo) / dayAgo * 100 else 0.0
            mapOf("portfolioId" to p.id, "icon" to "${r.base}icons/wallet.png", "name" to p.name.ifEmpty { null },
                "link" to "https://portfolio-tracker.example/address/${p.walletAddress}", "pl24h" to pl24h,
                "address" to p.walletAddress)
        }
    }.sortedByDescending { it["pl24h"] as Double }.take(10)
    return if (wallets.isEmpty()) null else mapOf("type" to "top_wallet", "title" to "Top wallets", "wallets" to wallets)
}

// The new home's notable portfolios, computed from the portfolios the accounts share through public links.
/** Answers v3/portfolios/public/top; null for any other route. */
fun Backend.notablePortfoliosRoute(r: Request): Reply? {
    if (r.method == "GET" && r.path == listOf("portfolios", "public", "top")) return Reply.ok(notablePortfolios())
    return null
}

/**
 * v3/portfolios/public/top: every portfolio shared through a public link (any account's), as
 * NotablePortfolioDto reads it (`token` of the link, `title` the portfolio's name, `icon`, `profitLoss.profitPercent`:
 * what it holds now plus what it sold, less what it paid and its fees, in percent of what it paid), the best first,
 * at most ten. A portfolio that bought nothing has no profit to rank and is left out.
 */
private fun Backend.notablePortfolios(): List<Map<String, Any?>> =
    accounts.values.flatMap { a ->
        a.publicLinks.values.mapNotNull { link ->
            val portfolio = a.portfolios[link.portfolioId] ?: return@mapNotNull null
            val held = holdings(a, portfolio.id)
            val paid = held.sumOf { it.buyCost }
            if (paid <= 0) return@mapNotNull null
            val profit = held.sumOf { it.value + it.proceeds - it.buyCost - it.fees }
            mapOf("token" to link.token, "title" to portfolio.name, "icon" to null,
                "profitLoss" to mapOf("profitPercent" to profit / paid * 100))
        }
    }.sortedByDescending { (it["profitLoss"] as Map<*, *>)["profitPercent"] as Double }.take(10)
