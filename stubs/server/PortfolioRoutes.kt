// Stand-in for the app's backend (api.portfolio-tracker.example and the other hosts in the code), which can't be had:
// portfolio routes (the create and edit forms, groups, public and shared links, open orders and positions, the value
// chart, sync progress, the wallet explorer), computed from the portfolios and transactions the accounts keep.
package stubs.server

import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap

// A portfolio's transaction alert types, read by LoadAlerts and switched by SetAlertEnabled, computed from the
// portfolio kept here and its transactions.
/** Per portfolio: the alert types switched on (type id -> on). Kept beside the portfolio, dropped with it. */
private val alertTypesOn = Collections.synchronizedMap(WeakHashMap<Portfolio, MutableMap<String, Boolean>>())

/** Answers the transaction alert types route; null for any other route. */
fun Backend.transactionAlertTypesRoute(r: Request): Reply? {
    val p = r.path
    if (!(p.size == 3 && p[0] == "alerts" && p[1] == "transaction" && p[2] == "types")) return null
    val a = accountFor(r)
    val id = r.param("portfolioId") ?: return Reply.error(400, "No portfolio")
    val portfolio = a.portfolios[id] ?: return Reply.error(404, "No such portfolio")
    val types = alertTypes(portfolio)
    val on = alertTypesOn.getOrPut(portfolio) { linkedMapOf() }
    return when (r.method) {
        "GET" -> {
            val txs = a.transactions.filter { it.portfolioId == id }
            Reply.ok(mapOf("result" to types.map { (typeId, name) ->
                // The label counts the portfolio's transactions the alert would have told of.
                val n = txs.count { it.type == typeId }
                mapOf("_id" to typeId, "name" to name, "enabled" to (on[typeId] == true), "label" to if (n > 0) "$n so far" else null)
            }))
        }
        "PUT" -> {
            val typeId = r.param("typeId") ?: return Reply.error(400, "No alert type")
            if (types.none { it.first == typeId }) return Reply.error(400, "Unknown alert type $typeId for this portfolio")
            val enable = r.body["enable"] as? Boolean ?: return Reply.error(400, "No enable flag")
            on[typeId] = enable
            Reply.ok(mapOf("_id" to typeId, "enabled" to enable))
        }
        else -> Reply.error(405, "Method not allowed")
    }
}

/** What a portfolio can alert on: buys and sells for any, transfers for a tracked wallet, deposits/withdrawals for an exchange. */
private fun alertTypes(portfolio: Portfolio): List<Pair<String, String>> = buildList {
    add("buy" to "Buy")
    add("sell" to "Sell")
    if (portfolio.walletAddress != null) { add("transfer_in" to "Incoming transfer"); add("transfer_out" to "Outgoing transfer") }
    if (portfolio.exchange != null) { add("deposit" to "Deposit"); add("withdraw" to "Withdrawal") }
}

// The manual portfolio form.
/**
 * v4/portfolios/manual {name, totalCost, currency, isTotalPrice, portfolioId}: without a portfolioId it makes a new
 * personal manual portfolio of that name; with one it renames that portfolio of the account and keeps its cost.
 * Refused: a blank name (400), a name another portfolio of the account has (409), an unknown portfolioId (404).
 * Answers the portfolio as the other portfolio routes do (PortfolioKt's keys), with its holdings ("pi").
 */
fun Backend.manualPortfolioRoute(r: Request, now: Long): Reply? {
    val p = r.path
    if (p.size != 2 || p[0] != "portfolios" || p[1] != "manual" || r.method != "POST") return null
    val a = accountFor(r)
    val name = r.param("name")?.trim()
    if (name.isNullOrEmpty()) return Reply.error(400, "Portfolio name is required")
    val id = r.param("portfolioId")?.takeIf { it.isNotBlank() }
    if (a.portfolios.values.any { it.name.equals(name, true) && it.id != id })
        return Reply.error(409, "A portfolio with this name already exists")
    val portfolio = if (id == null) {
        Portfolio("portfolio" + java.util.UUID.randomUUID().toString().take(12), name, "personal", a.portfolios.size, now)
            .also { a.portfolios[it.id] = it }
    } else {
        (a.portfolios[id] ?: return Reply.error(404, "No such portfolio")).also { it.name = name }
    }
    r.param("totalCost")?.toDoubleOrNull()?.let { manualCosts[portfolio.id] = it }
    val json = LinkedHashMap(portfolioJson(a, portfolio, r.base))
    manualCosts[portfolio.id]?.let { json["tc"] = it }
    return Reply.ok(json)
}

/** The total cost a manual portfolio was given (portfolio id -> cost in the currency sent). */
private val manualCosts = java.util.Collections.synchronizedMap(mutableMapOf<String, Double>())

// The edit-portfolio form's fields beyond the name. The total cost the user paid (in the currency given), and whether
// the portfolio is left out of the total, are kept with the portfolio and shown in its JSON from then on.
/**
 * PUT/PATCH v5/portfolios `{portfolioId, name, totalCost, totalCostCurrency, isShowOnTotalDisabled, transactionNotificationsEnabled}` (the edit
 * screens' EditPortfolioRequestDTO): keeps the cost and the flag, then leaves the name to the general edit
 * (null). A negative cost is refused (400); a request without these fields is the general edit's alone.
 */
fun Backend.portfolioFormRoute(r: Request): Reply? {
    val p = r.path
    if (p != listOf("portfolios") || (r.method != "PUT" && r.method != "PATCH")) return null
    if (listOf("totalCost", "isShowOnTotalDisabled", "transactionNotificationsEnabled").none { r.body.containsKey(it) }) return null
    val a = accountFor(r)
    val portfolio = a.portfolios[r.param("portfolioId") ?: return null] ?: return Reply.error(404, "No such portfolio")
    val name = r.param("name")?.trim()
    if (name != null && name.isEmpty()) return Reply.error(400, "Portfolio name is required")
    if (name != null && a.portfolios.values.any { it !== portfolio && it.name.equals(name, true) })
        return Reply.error(409, "A portfolio with this name already exists")
    val cost = (r.body["totalCost"] as? Number)?.toDouble()
    if (cost != null && cost < 0) return Reply.error(400, "Total cost can't be negative")
    val edit = edits.getOrPut(portfolio) { linkedMapOf() }
    if (r.body.containsKey("totalCost")) {
        edit["tc"] = cost
        edit["tcc"] = r.param("totalCostCurrency")?.uppercase() ?: "USD"
    }
    (r.body["isShowOnTotalDisabled"] as? Boolean)?.let { edit["shtd"] = it; edit["showOnTotal"] = !it }
    // Only a wallet's transactions can be notified (its address is watched).
    (r.body["transactionNotificationsEnabled"] as? Boolean)?.let {
        if (portfolio.walletAddress == null) return Reply.error(400, "Only a wallet's transactions can be notified")
        edit["tne"] = it
    }
    return null
}

/** The fields an edit kept for [p], laid over its JSON (Backend.portfolioJson); a wallet offers transaction notifications (`atn`). */
fun portfolioFormFields(p: Portfolio): Map<String, Any?> {
    val wallet = if (p.walletAddress != null) mapOf("atn" to true, "tne" to false) else emptyMap()
    return wallet + (edits[p] ?: emptyMap())
}

/** What each portfolio's edits kept; a new Backend (BackendStub.reset) makes new portfolios, so they start with none. */
private val edits = java.util.Collections.synchronizedMap(java.util.WeakHashMap<Portfolio, MutableMap<String, Any?>>())

// Editing a connected portfolio. An exchange portfolio's edit form sends the connection's keys again, an OAuth one
// the code of a new sign-in; the portfolio's JSON names its connection (`cnn`: the exchange's connection id and kind)
// so the edit screen picks the form of that kind and loads the connection's fields (v7/portfolios/support/{id}).
/**
 * PUT/PATCH v5/portfolios `{portfolioId, ..., additionalInfo}`: with `code` (an OAuth portfolio signed in again) the
 * connection is renewed; otherwise each of the connection's key fields must be given (400 naming the first one left
 * blank) and the keys replace the kept ones. 400 for a portfolio with no connection, 404 an unknown one. The rest of
 * the edit (name, cost, total flag) goes on to the routes after this one (null).
 */
fun Backend.connectedPortfolioEditRoute(r: Request): Reply? {
    val p = r.path
    // v4/portfolios/attach?portfolioId=: the files a CSV portfolio was made or edited from, oldest first
    if (p == listOf("portfolios", "attach") && r.method == "GET") {
        val portfolio = accountFor(r).portfolios[r.param("portfolioId")] ?: return Reply.error(404, "No such portfolio")
        return Reply.ok(attachedFiles(portfolio).map { mapOf("id" to it, "name" to it, "error" to null) })
    }
    if (p != listOf("portfolios") || (r.method != "PUT" && r.method != "PATCH")) return null
    if (r.body.containsKey("attachIds")) return attachFiles(r)
    val info = r.body["additionalInfo"] as? Map<*, *> ?: return null
    val a = accountFor(r)
    val portfolio = a.portfolios[r.param("portfolioId") ?: return null] ?: return Reply.error(404, "No such portfolio")
    if (portfolio.exchange == null) return Reply.error(400, "This portfolio has no connection")
    val kept = connections.getOrPut(portfolio) { linkedMapOf() }
    if (info.containsKey("code")) {
        if (connectionKind(portfolio) != "oauth") return Reply.error(400, "This portfolio is not signed in with the exchange")
        val code = info["code"]?.toString()?.trim().orEmpty()
        if (code.isEmpty()) return Reply.error(400, "The sign-in gave no code")
        kept["renewedAt"] = MarketData.isoDate(System.currentTimeMillis())
        return null
    }
    for ((key, name) in API_SYNC_FIELDS) {
        if (info[key]?.toString()?.trim().isNullOrEmpty()) return Reply.error(400, "$name is required")
    }
    // only the key's last four characters are shown back (akl), as exchanges list API keys
    kept["akl"] = info["apiKey"].toString().trim().takeLast(4)
    kept["keysUpdatedAt"] = MarketData.isoDate(System.currentTimeMillis())
    return null
}

/**
 * PUT v5/portfolios `{portfolioId, ..., attachIds: [file name]}` (the CSV form's save): the files of the list sent
 * are the portfolio's files from now on. A file read since (v4/portfolios/csv/files) adds its transactions; a file
 * left out of the list takes away the transactions it added. 400 when no file of the list can be attached (one not
 * read, or an empty list), 404 an unknown portfolio; the name, cost and flag then go on (null).
 */
private fun Backend.attachFiles(r: Request): Reply? {
    val a = accountFor(r)
    val portfolio = a.portfolios[r.param("portfolioId") ?: return null] ?: return Reply.error(404, "No such portfolio")
    val ids = (r.body["attachIds"] as? List<*>).orEmpty().map { it.toString() }.distinct()
    val read = synchronized(importedFiles) { importedFiles[a] } ?: linkedMapOf()
    val attached = attachedFiles(portfolio)
    val unknown = ids.firstOrNull { it !in attached && it !in read }
    if (unknown != null) return Reply.error(400, "The file $unknown was not read")
    if (ids.isEmpty()) return Reply.error(400, "No file to import")
    for (id in attached.filter { it !in ids }) {
        a.transactions.removeAll { it.portfolioId == portfolio.id && it.notes == "Imported from $id" }
        attached.remove(id)
    }
    for (id in ids.filter { it !in attached }) {
        for (l in read.remove(id).orEmpty()) a.transactions.add(Transaction("tx-csv-" + java.util.UUID.randomUUID().toString().take(12), portfolio.id,
            l.coin.id, l.type, l.count, l.priceUsd ?: l.coin.price, l.date ?: System.currentTimeMillis(), "Imported from $id", portfolio.exchange, 0.0, null, null))
        attached.add(id)
    }
    return null
}

/** The files [portfolio] was made from (ConnectRoutes' v4/portfolios/csv calls it). */
fun addAttachedFiles(portfolio: Portfolio, names: List<String>) {
    attachedFiles(portfolio).addAll(names)
}

private fun attachedFiles(p: Portfolio) = synchronized(attachments) { attachments.getOrPut(p) { mutableListOf() } }

private val attachments = java.util.WeakHashMap<Portfolio, MutableList<String>>()

/** The connection a portfolio made from an exchange carries in its JSON (`cnn`, `cn`), and what its edits kept. */
fun Backend.portfolioConnectionFields(p: Portfolio): Map<String, Any?> {
    val exchange = p.exchange ?: return emptyMap()
    val name = connectableExchanges().firstOrNull { it["id"].asString == exchange }?.get("name")?.asString
    return mapOf("cnn" to mapOf("id" to exchange, "type" to connectionKind(p)), "cn" to name) + (connections[p] ?: emptyMap())
}

/** How a connected portfolio was made: signed in with the exchange (oauth), from its CSV exports (csv), or by API keys. */
private fun connectionKind(p: Portfolio) = when {
    p.id.startsWith("portfolio-oauth-") -> "oauth"
    p.id.startsWith("portfolio-csv-") -> "csv"
    else -> "api_sync"
}

/** What each connected portfolio's edits kept; a new Backend (BackendStub.reset) makes new portfolios. */
private val connections = java.util.Collections.synchronizedMap(java.util.WeakHashMap<Portfolio, MutableMap<String, Any?>>())

// An exchange's API keys read from its QR code into the create-exchange form's fields. The QR is read as the
// connection hub's (ConnectRoutes): a JSON object of the API-sync fields, an exchange's "secretKey" taken as
// apiSecret.
/**
 * POST v4/portfolios/exchange/qr {text, exchangeType, force}: `{fieldKey: value}` for each of the exchange's fields
 * (API_SYNC_FIELDS) the QR text holds, in the fields' order; 404 an exchangeType no exchange has, 400 a text that is no
 * such object or holds none of the fields. Nothing is kept: the form sends the keys when its portfolio is made.
 */
fun Backend.qrKeysRoute(r: Request): Reply? {
    if (r.path != listOf("portfolios", "exchange", "qr") || r.method != "POST") return null
    val type = r.param("exchangeType")?.toDoubleOrNull()?.toInt() ?: 0
    connectableExchanges().getOrNull(type - 1) ?: return Reply.error(404, "No such exchange")
    return qrKeysReply(r.param("text"))
}

/** The API-sync keys a QR text holds (a JSON object; `secretKey` read as `apiSecret`), or 400 when it holds none. */
fun qrKeysReply(text: String?): Reply {
    val qr = try {
        com.google.gson.JsonParser.parseString(text ?: "").takeIf { it.isJsonObject }?.asJsonObject
    } catch (e: com.google.gson.JsonParseException) { null }
    val info = qr?.entrySet().orEmpty().filter { it.value.isJsonPrimitive }
        .associate { (k, v) -> (if (k == "secretKey") "apiSecret" else k) to v.asString }
    val fields = API_SYNC_FIELDS.keys.filter { !info[it].isNullOrBlank() }.associateWith { info[it] }
    if (fields.isEmpty()) return Reply.error(400, "This QR code holds no API keys")
    return Reply.ok(fields)
}

// The wallets a wallet portfolio can be made from (the create-wallet screen's picker, SelectWalletFragment).
/**
 * GET v2/wallets/supported: `{wallets: [{id, name, icon, type}]}` — the wallets the connections offered
 * (v7/portfolios/support) hold, in their order; `type` is the wallet's place in that list (1, 2, ...), the number a
 * caller names a wallet by. Null for any other route.
 */
fun Backend.walletPickerRoute(r: Request): Reply? {
    if (r.method != "GET" || r.path != listOf("wallets", "supported")) return null
    val wallets = supportedConnections(r.base, null, 0, Int.MAX_VALUE).filter { it["portfolioType"] == "wallet" }
    return Reply.ok(mapOf("wallets" to wallets.mapIndexed { i, w ->
        mapOf("id" to w["id"], "name" to w["name"], "icon" to w["image"], "type" to i + 1)
    }))
}

// The Portfolio tab's open orders and open positions pages. Orders: the open orders the exchange reported when the
// portfolio was connected (v5/portfolios); positions: computed from the transactions the app sent and the coins'
// prices.
/**
 * GET v2/orders?portfolioId=: `{"orders":[...]}`, the portfolio's open orders (every portfolio's without an id),
 * newest first, each with the name of the portfolio it belongs to; 404 a portfolio the account doesn't have.
 * GET v2/positions: see [positions]. Null for any other route.
 */
fun Backend.openOrdersRoute(r: Request): Reply? {
    val p = r.path
    if (r.method == "GET" && p.size == 1 && p[0] == "positions") return positions(r)
    if (r.method != "GET" || p.size != 1 || p[0] != "orders") return null
    val a = accountFor(r)
    val id = r.param("portfolioId")?.takeIf { it.isNotEmpty() }
    if (id != null && id !in a.portfolios) return Reply.error(404, "No such portfolio")
    val portfolios = a.portfolios.values.filter { id == null || it.id == id }
    val orders = portfolios.flatMap { portfolio -> portfolio.orders.map { it + ("portfolioName" to portfolio.name) } }
    return Reply.ok(mapOf("orders" to orders.sortedByDescending { it["date"].toString() }))
}

/**
 * GET v2/positions?portfolioId=: the open positions of a portfolio (every portfolio's without an id), computed from
 * the transactions the app sent: one per coin still held, long, entered at the average buy price, valued at the
 * coin's price now, with its profit and percent; `header` counts them and sums their profit. 404 an unknown portfolio.
 */
private fun Backend.positions(r: Request): Reply {
    val a = accountFor(r)
    val id = r.param("portfolioId")?.takeIf { it.isNotEmpty() }
    if (id != null && id !in a.portfolios) return Reply.error(404, "No such portfolio")
    val held = holdings(a, id).filter { it.count > 0 }
    val rows = held.map { h ->
        val entry = h.averageBuy
        val profit = h.count * (h.coin.price - entry)
        val cost = h.count * entry
        linkedMapOf<String, Any?>(
            "id" to h.coin.id, "coinId" to h.coin.id, "symbol" to h.coin.symbol, "name" to h.coin.name,
            "pair" to h.coin.symbol + "/USD", "side" to "long", "count" to h.count, "margin" to cost,
            "entryPrice" to entry, "marketPrice" to h.coin.price, "profit" to profit,
            "profitPercent" to (if (cost > 0) profit / cost * 100 else 0.0)
        )
    }
    val cost = rows.sumOf { it["margin"] as Double }
    val profit = rows.sumOf { it["profit"] as Double }
    return Reply.ok(mapOf("positions" to rows, "header" to mapOf("count" to rows.size, "profit" to profit,
        "profitPercent" to (if (cost > 0) profit / cost * 100 else 0.0))))
}

// A public link's hide-balances switch.
/**
 * PUT v2/portfolios/public/links `{token, hideBalance}`: the account's link with that token now shows its
 * portfolio's balances hidden or not; answers the link as the links list gives it. 404 a token the account
 * doesn't hold, 400 without a hideBalance. Null for any other route.
 */
fun Backend.hideBalancesRoute(r: Request): Reply? {
    val p = r.path
    if (r.method != "PUT" || p != listOf("portfolios", "public", "links")) return null
    val a = accountFor(r)
    val token = r.param("token")
    val old = a.publicLinks[token] ?: return Reply.error(404, "No such link")
    val hide = r.param("hideBalance")?.toBooleanStrictOrNull() ?: return Reply.error(400, "hideBalance is required")
    val link = PublicLink(old.token, old.portfolioId, hide)
    a.publicLinks[old.token] = link
    return Reply.ok(mapOf(
        "id" to link.token, "token" to link.token, "url" to "https://portfolio-tracker.example/p/${link.token}",
        "connectionId" to link.portfolioId, "portfolioName" to a.portfolios[link.portfolioId]?.name, "hideBalances" to link.hideBalance
    ))
}

// A wallet added by its address from the add-portfolio screen.
/**
 * POST v4/portfolios/wallet `{address, visibility}`: the account now tracks the wallet at that address, in its
 * portfolios (`personal`) or its watchlist (`watch`), on the chain the address's form names (0x + 40 hex digits:
 * Ethereum; bc1/1/3 + base58: Bitcoin; T + 33 base58: Tron; workchain:64 hex digits: TON; other 32-44 base58: Solana); answers the portfolio object (`at` 2, `wa`, `bl`).
 * An address the account already tracks on that chain in that list answers that portfolio again. 400 a blank
 * address or one of no known form. Null for any other route.
 */
fun Backend.walletByAddressRoute(r: Request, now: Long): Reply? {
    val p = r.path
    if (r.method != "POST" || p != listOf("portfolios", "wallet")) return null
    val a = accountFor(r)
    val address = r.param("address")?.trim().orEmpty()
    if (address.isEmpty()) return Reply.error(400, "Wallet address is required")
    val chain = chainOfAddress(address) ?: return Reply.error(400, "This is not a wallet address")
    val visibility = if (r.param("visibility") in setOf("watch", "watchlist")) "watch" else "personal"
    val kept = a.portfolios.values.firstOrNull {
        it.walletAddress.equals(address, true) && it.blockchain == chain && it.visibility == visibility
    }
    val portfolio = kept ?: Portfolio("wallet" + java.util.UUID.randomUUID().toString().take(12),
        "$chain wallet ${address.take(6)}…${address.takeLast(4)}", visibility, a.portfolios.size, now).also {
        it.walletAddress = address
        it.blockchain = chain
        a.portfolios[it.id] = it
    }
    return Reply.ok(portfolioJson(a, portfolio, r.base))
}

internal fun chainOfAddress(address: String): String? = when {
    Regex("0x[0-9a-fA-F]{40}").matches(address) -> "Ethereum"
    Regex("(bc1[02-9ac-hj-np-z]{11,71})|([13][1-9A-HJ-NP-Za-km-z]{25,34})").matches(address) -> "Bitcoin"
    Regex("T[1-9A-HJ-NP-Za-km-z]{33}").matches(address) -> "Tron"
    Regex("-?[0-9]+:[0-9a-fA-F]{64}").matches(address) -> "TON" // a TON wallet's raw address (TON Connect's account.address)
    Regex("[1-9A-HJ-NP-Za-km-z]{32,44}").matches(address) -> "Solana" // a Solana public key (the Phantom page)
    else -> null
}

// The Portfolio tab view model's value chart.
/**
 * GET v2/portfolios/{id}/value?type=&visibility= and v2/portfolios/value?type=&visibility= (the total of a list):
 * `{"data":[[time s, USD, BTC, ETH], ...], "generating": false, "beReadyAt": null}`, the value of what the portfolio
 * (or every portfolio of the list: `watchlist` the watchlist, else the personal ones) held at each point of the
 * range, at that point's prices (as v2/portfolios/{id}/chart computes it). 404 an unknown portfolio. Null for any
 * other route.
 */
fun Backend.valueChartRoute(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || p.firstOrNull() != "portfolios" || p.lastOrNull() != "value" || p.size > 3) return null
    val a = accountFor(r)
    val type = r.param("type") ?: "24h"
    val id = if (p.size == 3) p[1] else null
    val watch = r.param("visibility") in setOf("watch", "watchlist")
    val reply = if (id != null || !watch) portfolioChart(a, id, type) else {
        // The watchlist's total: the charts of its portfolios added up point by point, a wallet two of them track once.
        val charts = a.portfolios.values.filter { it.visibility == "watch" }.distinctBy { walletOf(it) ?: it.id }.map { portfolioChart(a, it.id, type) }
        @Suppress("UNCHECKED_CAST")
        val rows = charts.map { ((it.body as Map<String, Any?>)["data"] as List<List<Double>>) }
        val data = rows.firstOrNull()?.indices?.map { k -> listOf(rows[0][k][0]) + (1..3).map { c -> rows.sumOf { it[k][c] } } }
        Reply.ok(mapOf("data" to data.orEmpty()))
    }
    if (reply.status != 200) return reply
    @Suppress("UNCHECKED_CAST")
    return Reply.ok((reply.body as Map<String, Any?>) + mapOf("generating" to false, "beReadyAt" to null))
}

// What a portfolio offers on the Portfolio page's action row.
/**
 * The portfolio answers' swap and earn flags (PortfolioDTO `sups`, `supe`): a wallet's coins can be swapped and put
 * to earn on its chain, a connected exchange's swapped; a manual portfolio offers neither.
 */
fun portfolioActionFlags(p: Portfolio): Map<String, Any?> =
    mapOf("sups" to (p.walletAddress != null || p.exchange != null), "supe" to (p.walletAddress != null))

// A wallet connection with chains on the Portfolio page.
/**
 * A wallet that the multi-wallet connection merged other wallets into (`mergeIntoParent` with its `parentId`,
 * ConnectRoutes) is a multi-chain wallet: `mchw` true and its chains as sub-portfolios (`sub`, each its own portfolio
 * object with `prt` and `bl`); its value and profit/loss are those of all its chains. Empty for any other portfolio.
 */
fun Backend.walletConnectionChains(a: Account, p: Portfolio, base: String): Map<String, Any?> {
    val chains = a.portfolios.values.filter { multiWalletFields(it)["prt"] == p.id }.sortedBy { it.order }
    if (chains.isEmpty()) return emptyMap()
    val all = (listOf(p) + chains).flatMap { holdings(a, it.id) }
    val (pt, pp) = profitMaps(all)
    val value = market.inCurrencies(all.sumOf { it.value })
    return mapOf(
        "mchw" to true, "sub" to chains.map { portfolioJson(a, it, base) }, "pdt" to value, "p" to value, "price" to value,
        "tpl" to mapOf("pt" to pt, "pp" to pp, "tc" to market.inCurrencies(all.sumOf { it.buyCost + it.fees }))
    )
}

// Portfolios grouped by drag on the portfolio selection screen (PortfolioItemMoveHandler / DispatchingAction 19);
// leaving edit mode sends the groups with what they hold (RefreshPortfolios: v7/portfolios/reorder, each item's
// `sub`).
/**
 * POST v7/portfolios/reorder when an item holds portfolios (`sub`) or a group held some before: the order as the
 * built reorder keeps it (a `local_` item with a name made as a group, type 3, in the others' list), and each `sub`
 * item put in that group, in its order there; a portfolio sent at the top level is in no group any more. Answers the
 * account's top-level portfolios in order, each group with its portfolios (`sub`). Null for any other request, which
 * the built reorder answers.
 */
fun Backend.portfolioGroupsRoute(r: Request): Reply? {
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
fun portfolioGroupOf(p: Portfolio): String? = groupOf[p]

/** A portfolio's fields for its group: a group lists its portfolios (`sub`), each names its group (`prt`). */
fun Backend.portfolioGroupFields(a: Account, p: Portfolio, base: String): Map<String, Any?> {
    groupOf[p]?.let { return mapOf("prt" to it) }
    val held = a.portfolios.values.filter { groupOf[it] == p.id }.sortedBy { it.order }
    // A group is a parent portfolio (type 3) under the short keys too, as under the long ones
    val type = if (p.group) mapOf("at" to 3) else emptyMap()
    return if (held.isEmpty()) type else type + mapOf("sub" to held.map { portfolioJson(a, it, base) })
}

/** Which group holds which portfolio; a new Backend (BackendStub.reset) makes new portfolios, so they start in none. */
private val groupOf = java.util.Collections.synchronizedMap(java.util.WeakHashMap<Portfolio, String>())

// The edit parent portfolio's "add new address" (EditParentPortfolioFragment -> ClickRouter 6 -> UiActionHandler 6 ->
// NewConnectionActivity on the parent's connection).
/**
 * A group (made in the portfolio selection's edit mode) into which the multi-wallet connection merged a wallet
 * (v6/portfolios/multi_wallet with parentId and mergeIntoParent, ConnectRoutes) answers as a parent wallet: `at` 3 (a
 * parent portfolio, as the limits list types a group) and `cnn` that connection, whose add-address screen its edit
 * form opens. Any other portfolio: nothing changed.
 */
fun Backend.parentConnectionFields(a: Account, p: Portfolio): Map<String, Any?> {
    if (!p.group) return emptyMap()
    val connection = a.portfolios.values.map { multiWalletFields(it) }.firstOrNull { it["prt"] == p.id }?.get("cnn") ?: return emptyMap()
    return mapOf("at" to 3, "cnn" to connection)
}

// The shared portfolio page (SharedPortfolioViewModel): a public link's token resolved, then its portfolio fetched as
// a shared one.
/**
 * GET v2/portfolios/public/links/token/<token>: the link of whichever account made it, as SharedPortfolioDataDTO reads it:
 * `{portfolioId, hideBalance, title (the portfolio's name), username, imageUrl (the owner's)}`; 404 for a token no
 * account holds or whose portfolio is gone.
 * GET v2/shared_portfolio?visibility=shared_portfolio&portfolioId= with the token in the selectionData header (what
 * PortfolioCache.refreshPortfolio sends for SHARED_PORTFOLIO): that portfolio as v2/shared_portfolio answers it, its
 * selection type (selectionType, short key vt) "shared_portfolio", when the token is a link to it; 404 otherwise.
 * Null for any other route.
 */
fun Backend.sharedPortfolioRoute(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || r.version != 2) return null
    fun link(token: String?) = token?.let { t -> accounts.values.firstNotNullOfOrNull { a -> a.publicLinks[t]?.let { a to it } } }
    return when {
        p.size == 5 && p[0] == "portfolios" && p[1] == "public" && p[2] == "links" && p[3] == "token" -> {
            val (owner, l) = link(p[4]) ?: return Reply.error(404, "No such portfolio")
            val portfolio = owner.portfolios[l.portfolioId] ?: return Reply.error(404, "No such portfolio")
            Reply.ok(mapOf(
                "portfolioId" to portfolio.id, "hideBalance" to l.hideBalance, "title" to portfolio.name,
                "username" to (owner.username ?: owner.displayName), "imageUrl" to owner.imageUrl
            ))
        }
        p.size == 1 && p[0] == "shared_portfolio" && r.param("visibility") == "shared_portfolio" -> {
            val (owner, l) = link(r.header("selectionData")) ?: return Reply.error(404, "No such portfolio")
            val portfolio = owner.portfolios[l.portfolioId]
            if (portfolio == null || portfolio.id != r.param("portfolioId")) return Reply.error(404, "No such portfolio")
            Reply.ok(portfolioJson(owner, portfolio, r.base) + mapOf("selectionType" to "shared_portfolio", "vt" to "shared_portfolio", "hideBalance" to l.hideBalance))
        }
        else -> null
    }
}

// The links screen's footer "create link" (app.callbacks2.DispatchClickListener kind 25), whose POST names no
// portfolio: an account-wide link.
/** The connection an account-wide public link stands for (PortfolioLinkCallback mode 0 reports it as "all_assets"). */
private const val ALL_ASSETS = "all_assets"

/**
 * POST v3/portfolios/public/links `{hideBalance}` with no connectionId (nor portfolioId): a public link of all the
 * account's assets, kept with the account's links and answered as the links list gives it (connectionId
 * "all_assets", no portfolio name). Null for any other route, and for a POST that names a portfolio.
 */
fun Backend.accountLinkRoute(r: Request): Reply? {
    val p = r.path
    if (r.method != "POST" || p != listOf("portfolios", "public", "links")) return null
    if (r.param("connectionId") != null || r.param("portfolioId") != null) return null
    val link = PublicLink("share" + UUID.randomUUID().toString().replace("-", "").take(12), ALL_ASSETS,
        r.param("hideBalance")?.toBoolean() ?: false)
    accountFor(r).publicLinks[link.token] = link
    return Reply.ok(mapOf(
        "id" to link.token, "token" to link.token, "url" to "https://portfolio-tracker.example/p/${link.token}",
        "connectionId" to ALL_ASSETS, "portfolioName" to null, "hideBalances" to link.hideBalance
    ))
}

// How far a connected portfolio's first sync has come, as the onboarding loader asks it
// (OnboardingLoaderViewModel.load).
/** How long the stand-in's first sync of a new connection (exchange or wallet) takes. */
const val CONNECTION_SYNC_MS = 5000L

/**
 * GET v2/portfolios/{id}/progress: `{portfolioSyncState, progress}` of one of the account's portfolios. A connected
 * portfolio (an exchange or a wallet address) syncs for [CONNECTION_SYNC_MS] from its creation: progress is the share
 * of that time gone (0 to 1), portfolioSyncState 0 (SYNCING) until it is all gone, then 1 (FINISHED) with progress 1.
 * A manual portfolio has nothing to sync: FINISHED, 1. 404 a portfolio that is not the account's. Null for any other
 * route.
 */
fun Backend.syncProgressRoute(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || r.version != 2 || p.size != 3 || p[0] != "portfolios" || p[2] != "progress") return null
    val portfolio = accountFor(r).portfolios[p[1]] ?: return Reply.error(404, "No such portfolio")
    val connected = portfolio.exchange != null || portfolio.walletAddress != null
    val progress = if (!connected) 1.0 else ((System.currentTimeMillis() - portfolio.created).toDouble() / CONNECTION_SYNC_MS).coerceIn(0.0, 1.0)
    return Reply.ok(mapOf("portfolioSyncState" to if (progress < 1.0) 0 else 1, "progress" to progress))
}

// The onboarding loader's skip ("notify me when it's ready", clicks.ClickListener kind 11).
/**
 * GET v5/portfolios/notifyme/{id}: marks one of the account's portfolios to be notified about when its first sync is
 * done and answers `{success: true, portfolioSyncState}`: 0 (SYNCING) while a connected portfolio is still within
 * [CONNECTION_SYNC_MS] of its creation, else 1 (FINISHED), as v2/portfolios/{id}/progress counts it. 404 a portfolio
 * that is not the account's (the app sends "null" when it has none). Null for any other route.
 */
fun Backend.portfolioNotifyMeRoute(r: Request): Reply? {
    val p = r.path
    if (r.method != "GET" || r.version != 5 || p.size != 3 || p[0] != "portfolios" || p[1] != "notifyme") return null
    val portfolio = accountFor(r).portfolios[p[2]] ?: return Reply.error(404, "No such portfolio")
    portfolio.notifyWhenSynced = true
    val connected = portfolio.exchange != null || portfolio.walletAddress != null
    val synced = !connected || System.currentTimeMillis() - portfolio.created >= CONNECTION_SYNC_MS
    return Reply.ok(mapOf("success" to true, "portfolioSyncState" to if (synced) 1 else 0))
}

// The wallet explorer's chain sheet (WalletExplorerSelectionFragment) and the explorer's lookup of the chain chosen
// there.
/**
 * GET v1/explorer/chains?portfolioId=: `[portfolio, ...]` — the chains of the wallet the explorer shows: every portfolio
 * of that portfolio's owner on the same wallet address (ignoring case) or merged into it (ConnectRoutes' `prt`), by
 * order, each as v1/explorer answers it; 400 without an id, 404 for an id no account has.
 * GET v1/explorer/portfolio?portfolioId=&walletAddress=: when the id names a portfolio on that address (the chain chosen
 * in the sheet), that portfolio; otherwise null, and Backend.explorer answers by the address.
 * GET v1/explorer/{id}/value?type=: the value chart of the portfolio the id names (any account's), as v2/portfolios/{id}/value.
 * Null for any other route.
 */
fun Backend.walletExplorerRoute(r: Request): Reply? {
    val p = r.path
    if (r.method == "GET" && p.size == 3 && p[0] == "explorer" && p[2] == "value") return accounts.values.firstOrNull { p[1] in it.portfolios }
        ?.let { portfolioChart(it, p[1], r.param("type") ?: "24h") } ?: Reply.error(404, "No such portfolio")
    if (r.method != "GET" || p.size != 2 || p[0] != "explorer") return null
    val id = r.param("portfolioId")?.takeIf { it.isNotEmpty() }
    val owner = id?.let { i -> accounts.values.firstOrNull { i in it.portfolios } }
    val portfolio = owner?.portfolios?.get(id)
    return when (p[1]) {
        "chains" -> when {
            id == null -> Reply.error(400, "No portfolio given")
            portfolio == null -> Reply.error(404, "No such portfolio")
            else -> {
                val address = portfolio.walletAddress
                Reply.ok(owner.portfolios.values.filter {
                    it.id == portfolio.id || (address != null && it.walletAddress.equals(address, true)) || multiWalletFields(it)["prt"] == portfolio.id
                }.sortedBy { it.order }.map { portfolioJson(owner, it, r.base) })
            }
        }
        "portfolio" -> {
            val address = r.param("walletAddress")?.trim()
            if (portfolio != null && owner != null && !address.isNullOrEmpty() && portfolio.walletAddress.equals(address, true)) {
                Reply.ok(portfolioJson(owner, portfolio, r.base))
            } else null
        }
        else -> null
    }
}
