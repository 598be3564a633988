// Stand-in for the app's backend: editing a connected portfolio (portfolio_insights_tx_goals J26, session 23). An
// exchange portfolio's edit form sends the connection's keys again, an OAuth one the code of a new sign-in; the
// portfolio's JSON names its connection (`cnn`: the exchange's connection id and kind) so the edit screen picks the
// form of that kind and loads the connection's fields (v7/portfolios/support/{id}).
package stubs.server

/**
 * PUT/PATCH v5/portfolios `{portfolioId, ..., additionalInfo}`: with `code` (an OAuth portfolio signed in again) the
 * connection is renewed; otherwise each of the connection's key fields must be given (400 naming the first one left
 * blank) and the keys replace the kept ones. 400 for a portfolio with no connection, 404 an unknown one. The rest of
 * the edit (name, cost, total flag) goes on to the routes after this one (null).
 */
fun Backend.pinsS23Route(r: Request): Reply? {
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

/** The files [portfolio] was made from (ConnectionsS20Routes' v4/portfolios/csv calls it). */
fun pinsS23Attached(portfolio: Portfolio, names: List<String>) {
    attachedFiles(portfolio).addAll(names)
}

private fun attachedFiles(p: Portfolio) = synchronized(attachments) { attachments.getOrPut(p) { mutableListOf() } }

private val attachments = java.util.WeakHashMap<Portfolio, MutableList<String>>()

/** The connection a portfolio made from an exchange carries in its JSON (`cnn`, `cn`), and what its edits kept. */
fun Backend.pinsS23Edits(p: Portfolio): Map<String, Any?> {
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
