// Stand-in for the app's backend: the portfolio goal and its exit strategy (portfolio_insights_tx_goals J28,
// session 18). The goal is kept with the account; the coins, worth and progress are computed from the
// transactions the app sent and the data file's prices, in the currency the app asks for.
package stubs.server

/** Answers v2/portfolio_goal[/exit_strategy/coins | /amounts | /complete]; null for any other route. */
fun Backend.pinsS18Route(r: Request): Reply? {
    val p = r.path
    if (p.isEmpty() || p[0] != "portfolio_goal") return null
    val a = accountFor(r)
    val currency = (r.param("currency")?.takeIf { it.isNotEmpty() } ?: "USD").uppercase()
    val perUsd = 1 / market.usdPerUnit(currency)
    val holdings = holdings(a, null).filter { it.count > 1e-12 }
    val worthUsd = holdings.sumOf { it.value }
    val goal = goals[a]
    val goalIn = goal?.let { (it["amount"] as Double) * market.usdPerUnit(it["currency"] as String) * perUsd }
    return when {
        r.method == "GET" && p.size == 3 && p[1] == "exit_strategy" && p[2] == "coins" -> {
            val hide = r.param("hideCoins") == "true"
            val best = holdings.maxByOrNull { it.value }
            val coins = holdings.filter { !hide || it.value > 0 }.map { h ->
                linkedMapOf("coin" to mapOf("i" to h.coin.id, "n" to h.coin.name, "s" to h.coin.symbol, "pu" to h.coin.price),
                    "p" to mapOf(currency to h.coin.price * perUsd), "c" to h.count, "eps" to exitPricesOf(a, h.coin.id, currency, perUsd),
                    "isRecommended" to (h === best), "tp" to mapOf(currency to h.buyCost * perUsd),
                    "ctp" to mapOf(currency to h.value * perUsd), "ab" to mapOf("all" to mapOf(currency to h.averageBuy * perUsd)))
            }
            // The strategy's summary only once the account has a goal or exit prices: a fresh account has none.
            val lorreVik = if (goal == null && holdings.none { exitPricesOf(a, it.coin.id, currency, perUsd).isNotEmpty() }) null
                else linkedMapOf("ncc" to holdings.size, "tp" to mapOf(currency to worthUsd * perUsd),
                "cp" to (goalIn?.takeIf { it > 0 }?.let { worthUsd * perUsd / it * 100 } ?: 0.0),
                "pt" to mapOf(currency to (goalIn ?: 0.0)),
                "pp" to mapOf(currency to (goalIn?.takeIf { it > 0 }?.let { worthUsd * perUsd / it * 100 } ?: 0.0)))
            Reply.ok(linkedMapOf("goal" to goal, "lorreVik" to lorreVik, "coins" to coins))
        }
        // Goals to pick: the worth now times 2, 3, 5, 10, 20 and 50, rounded to two significant digits.
        r.method == "GET" && p.size == 2 && p[1] == "amounts" -> {
            val base = maxOf(worthUsd * perUsd, 1000 * perUsd)
            val items = listOf(2, 3, 5, 10, 20, 50).map { round2(base * it) }.distinct()
            Reply.ok(listOf(mapOf("type" to "amounts", "items" to items)))
        }
        r.method == "POST" && p.size == 1 -> {
            val amount = r.param("amount")?.toDoubleOrNull()
            val cur = r.param("currency")?.uppercase()
            if (amount == null || amount <= 0 || cur == null) return Reply.error(400, "A goal needs an amount above zero")
            goals[a] = linkedMapOf("amount" to amount, "currency" to cur,
                "shareUrl" to "https://portfolio-tracker.example/goal/${a.id}", "imageUrl" to "https://portfolio-tracker.example/goal/${a.id}.png")
            Reply.ok(mapOf("success" to true))
        }
        r.method == "POST" && p.size == 2 && p[1] == "complete" -> {
            if (goal == null || goalIn == null) return Reply.error(404, "Goal not found")
            if (worthUsd * perUsd < goalIn) return Reply.error(400, "Goal not reached")
            Reply.ok(mapOf("shareUrl" to goal["shareUrl"], "imageUrl" to goal["imageUrl"]))
        }
        else -> null
    }
}

/** Each account's goal (amount, currency, share page and image); a new Backend (BackendStub.reset) starts with none. */
private val goals = java.util.Collections.synchronizedMap(java.util.WeakHashMap<Account, Map<String, Any?>>())

private fun round2(v: Double): Double {
    if (v <= 0) return 0.0
    val scale = Math.pow(10.0, Math.floor(Math.log10(v)) - 1)
    return Math.round(v / scale) * scale
}
