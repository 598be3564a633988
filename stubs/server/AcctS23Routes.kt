// Stand-in for the app's backend: routes of parts account_billing_ads / connections_walletconnect, session 23 — the
// accounts an exchange's API keys reach (the connection hub's API-sync page for a connection with several accounts,
// the multiple-accounts sheet), and connecting the accounts chosen there.
package stubs.server

import java.util.UUID

/**
 * The accounts [exchange] holds: "spot", then the data file's accountTypes. A type in keyScopedAccountTypes is reached
 * only by a key made for it (the API key names the type, as an exchange's key permissions would); the others always.
 * Each with the reason the exchange refuses it, or null.
 */
private fun accountsOf(exchange: com.google.gson.JsonObject, apiKey: String): List<Pair<String, String?>> {
    val scoped = exchange["keyScopedAccountTypes"]?.asJsonArray?.map { it.asString }.orEmpty()
    val types = listOf("spot") + exchange["accountTypes"]?.asJsonArray?.map { it.asString }.orEmpty()
    return types.map { t -> t to (if (t in scoped && !apiKey.contains(t, true)) "The API key has no $t permission" else null) }
}

/** Answers this session's routes; null for any other route. */
fun Backend.acctS23Route(r: Request): Reply? {
    val p = r.path
    fun exchangeOf(): com.google.gson.JsonObject? =
        connectableExchanges().getOrNull((r.param("exchangeType")?.toDoubleOrNull()?.toInt() ?: 0) - 1)
    return when {
        // v4/portfolios/exchange/accounts {exchangeType, additionalInfo: {apiKey, apiSecret}}: the accounts the keys
        // reach, [{type, name, icon, errorMessage}]; 404 an unknown exchange type or one holding a single account,
        // 400 a key field left blank
        p == listOf("portfolios", "exchange", "accounts") && r.method == "POST" -> {
            val exchange = exchangeOf()?.takeIf { it["multipleAccounts"]?.asBoolean == true }
                ?: return Reply.error(404, "This connection holds a single account")
            val info = r.body["additionalInfo"] as? Map<*, *> ?: emptyMap<Any?, Any?>()
            API_SYNC_FIELDS.entries.firstOrNull { info[it.key]?.toString().isNullOrBlank() }
                ?.let { return Reply.error(400, "${it.value} is required") }
            val name = exchange["name"].asString
            Reply.ok(accountsOf(exchange, info["apiKey"].toString()).map { (type, error) ->
                mapOf("type" to type, "name" to "$name ${type.replaceFirstChar { it.uppercase() }}",
                    "icon" to "${r.base}icons/exchanges/${exchange["id"].asString}.png", "errorMessage" to error)
            })
        }
        // v4/portfolios/exchange {exchangeType, additionalInfo, values: [account type], name} for an exchange holding
        // several accounts and some chosen: one portfolio per account chosen ("Bitstamp Margin"), each syncing from the
        // exchange; 400 an account the keys don't reach or none that exists, answers [portfolio]
        p == listOf("portfolios", "exchange") && r.method == "POST" &&
            exchangeOf()?.get("multipleAccounts")?.asBoolean == true && (r.body["values"] as? List<*>)?.isNotEmpty() == true -> {
            val exchange = exchangeOf()!!
            val a = accountFor(r)
            val info = r.body["additionalInfo"] as? Map<*, *> ?: emptyMap<Any?, Any?>()
            API_SYNC_FIELDS.entries.firstOrNull { info[it.key]?.toString().isNullOrBlank() }
                ?.let { return Reply.error(400, "${it.value} is required") }
            val reached = accountsOf(exchange, info["apiKey"].toString()).filter { it.second == null }.map { it.first }
            val chosen = (r.body["values"] as List<*>).map { it.toString() }.distinct()
            chosen.firstOrNull { it !in reached }?.let { return Reply.error(400, "The account $it can't be connected with this key") }
            val made = chosen.map { type ->
                val base = exchange["name"].asString + " " + type.replaceFirstChar { it.uppercase() }
                val name = generateSequence(1) { it + 1 }.map { if (it == 1) base else "$base $it" }
                    .first { n -> a.portfolios.values.none { it.name.equals(n, true) } }
                val portfolio = Portfolio("portfolio-acct-" + UUID.randomUUID().toString().take(12), name, "personal", a.portfolios.size, System.currentTimeMillis())
                portfolio.exchange = exchange["id"].asString
                portfolio.accountType = type
                a.portfolios[portfolio.id] = portfolio
                portfolio
            }
            Reply.ok(made.map { portfolioJson(a, it, r.base) })
        }
        else -> null
    }
}
