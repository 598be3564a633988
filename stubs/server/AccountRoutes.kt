// Stand-in for the app's backend: the account part's routes (coin blacklist, CSV exports, plan limits, email change, avatar),
// computed from what the account sent and from the data file (see MarketData).
package stubs.server

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Answers the account part's routes; null for any other route. */
fun Backend.accountRoute(r: Request): Reply? {
    val p = r.path
    return when {
        p == listOf("me", "coin", "blacklist") -> blacklist(r)
        p == listOf("limit", "accounts") -> Reply.ok(accountLimits(accountFor(r)))
        p.size == 2 && p[0] == "csv" && p[1] == "coins" -> Reply.ok(balancesCsv(r))
        p.size == 2 && p[0] == "csv" && p[1] == "transactions" -> Reply.ok(transactionsCsv(r))
        p.size == 2 && p[0] == "ads" && p[1].endsWith(".json") -> Reply.ok(adAnimation())
        p == listOf("email", "change") && r.method == "POST" -> changeEmail(r)
        p == listOf("user", "profile", "changePic") && r.method == "POST" -> changePicture(r)
        p.size == 3 && p[0] == "user" && p[2] == "image" -> accounts[p[1]]?.image?.let { Reply.ok(it) } ?: Reply.error(404, "No picture")
        else -> null
    }
}

/** The coins the account keeps out of its totals, kept under the setting `coinBlacklist`. */
@Suppress("UNCHECKED_CAST")
fun Backend.blacklistOf(a: Account): MutableSet<String> = a.settings.getOrPut("coinBlacklist") { linkedSetOf<String>() } as MutableSet<String>

/**
 * GET: the blacklisted coins (`{data:[coin...]}`); POST `{coinIds}` adds them (400 for an unknown coin),
 * DELETE `{coinIds}` removes them; both answer `{success:true}`.
 */
private fun Backend.blacklist(r: Request): Reply {
    val set = blacklistOf(accountFor(r))
    val ids = (r.body["coinIds"] as? List<*>)?.map { it.toString() }.orEmpty()
    return when (r.method) {
        "POST" -> {
            ids.firstOrNull { market.coin(it) == null }?.let { return Reply.error(400, "Unknown coin $it") }
            set.addAll(ids)
            Reply.ok(mapOf("success" to true))
        }
        "DELETE" -> {
            set.removeAll(ids.toSet())
            Reply.ok(mapOf("success" to true))
        }
        else -> Reply.ok(mapOf("data" to set.mapNotNull { market.coin(it) }.map { market.coinJson(it, r.base) }))
    }
}

/** What each plan allows (null: unlimited), by what it counts. */
private val PLAN_LIMITS = linkedMapOf<String, Map<String, Int?>>(
    "free" to mapOf("portfolios" to 5, "alerts" to 10, "favorites" to 30),
    "premium" to mapOf("portfolios" to 50, "alerts" to 100, "favorites" to null),
    "degen" to mapOf("portfolios" to null, "alerts" to null, "favorites" to null)
)
private val LIMIT_TITLES = mapOf("portfolios" to "Portfolios", "alerts" to "Price alerts", "favorites" to "Favorite coins")

/**
 * v2/limit/accounts: one entry per plan (`type`), each limit (`value`, null when unlimited) against
 * what the account uses now (`current`: its portfolios, alerts, favorite coins); `isActive` marks the
 * account's plan, `status` "error" when it uses more than that plan allows. Every account here is on
 * the free plan: the billing stand-in never completes a purchase (v3/me answers accountType "").
 */
private fun Backend.accountLimits(a: Account): List<Map<String, Any?>> {
    val plan = "free"
    val used = mapOf("portfolios" to a.portfolios.size, "alerts" to a.alerts.size, "favorites" to a.favorites.size)
    return PLAN_LIMITS.map { (type, limits) ->
        val over = limits.any { (id, limit) -> limit != null && used.getValue(id) > limit }
        mapOf(
            "type" to type, "isActive" to (type == plan), "status" to if (type == plan && over) "error" else "ok",
            "fields" to limits.map { (id, limit) -> mapOf("id" to id, "title" to LIMIT_TITLES[id], "value" to limit?.toString(), "current" to used.getValue(id).toString()) }
        )
    }
}

/** v2/csv/coins?portfolioId=: one line per coin held (all portfolios without an id), as a JSON string. */
private fun Backend.balancesCsv(r: Request): String {
    val rows = holdings(accountFor(r), r.param("portfolioId")?.takeIf { it.isNotEmpty() }).filter { it.count != 0.0 }
    return (listOf("Coin,Symbol,Amount,Price (USD),Value (USD)") +
        rows.map { "${it.coin.name},${it.coin.symbol},${it.count},${it.coin.price},${it.count * it.coin.price}" }).joinToString("\n")
}

/** v2/csv/transactions?portfolioId=: one line per transaction, oldest first, as a JSON string. */
private fun Backend.transactionsCsv(r: Request): String {
    val a = accountFor(r)
    val portfolioId = r.param("portfolioId")?.takeIf { it.isNotEmpty() }
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    val rows = a.transactions.filter { portfolioId == null || it.portfolioId == portfolioId }.sortedBy { it.date }.map { t ->
        val coin = market.coin(t.coinId)
        "${format.format(Date(t.date))},${t.type},${coin?.symbol ?: t.coinId},${t.count},${t.priceUsd},${a.portfolios[t.portfolioId]?.name.orEmpty()}"
    }
    return (listOf("Date,Type,Coin,Amount,Price (USD),Portfolio") + rows).joinToString("\n")
}

/**
 * ads/<name>.json: a full-screen ad's animation (the config's `fsa` entries point here), a Lottie
 * composition of one second (30 frames at 30 fps) with one shape layer.
 */
private fun adAnimation(): Map<String, Any?> = mapOf(
    "v" to "5.7.4", "fr" to 30, "ip" to 0, "op" to 30, "w" to 200, "h" to 200, "nm" to "ad", "ddd" to 0, "assets" to emptyList<Any>(),
    "layers" to listOf(
        mapOf(
            "ddd" to 0, "ind" to 1, "ty" to 4, "nm" to "shape", "sr" to 1, "ip" to 0, "op" to 30, "st" to 0, "bm" to 0,
            "ks" to mapOf(
                "o" to mapOf("a" to 0, "k" to 100), "r" to mapOf("a" to 0, "k" to 0), "p" to mapOf("a" to 0, "k" to listOf(100, 100, 0)),
                "a" to mapOf("a" to 0, "k" to listOf(0, 0, 0)), "s" to mapOf("a" to 0, "k" to listOf(100, 100, 100))
            ),
            "shapes" to listOf(
                mapOf("ty" to "rc", "d" to 1, "s" to mapOf("a" to 0, "k" to listOf(100, 100)), "p" to mapOf("a" to 0, "k" to listOf(0, 0)), "r" to mapOf("a" to 0, "k" to 0), "nm" to "box"),
                mapOf("ty" to "fl", "c" to mapOf("a" to 0, "k" to listOf(0.2, 0.6, 1, 1)), "o" to mapOf("a" to 0, "k" to 100), "r" to 1, "nm" to "fill")
            )
        )
    )
)

/**
 * v2/email/change `{email, tfaSecret}`: the signed-in account's email becomes [email] (kept, so v3/me and
 * sign-in use it). Refused: a malformed address (400), one another account uses (409), a missing or wrong
 * two-factor code while two-factor sign-in is on (401). `flow` is "add" when the account had no email,
 * else "change".
 */
private fun Backend.changeEmail(r: Request): Reply {
    val a = accountFor(r).takeIf { it.signedIn } ?: return Reply.error(401, "Not signed in")
    val email = r.param("email")?.trim().orEmpty()
    if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) return Reply.error(400, "Please enter a valid email address")
    if (accountByEmail(email)?.let { it !== a } == true) return Reply.error(409, "An account with this email already exists")
    if (a.tfaCode != null && r.param("tfaSecret") != a.tfaCode) return Reply.error(401, "Invalid two-factor code")
    val flow = if (a.email.isNullOrEmpty()) "add" else "change"
    a.email = email
    return Reply.ok(mapOf("success" to true, "flow" to flow))
}

/**
 * v2/user/profile/changePic (multipart: the picture as part `file`): the account keeps the picture and
 * its `imageUrl` points at it (`user/<id>/image?v=<n>`, GET answers the picture); answers
 * `{status: success, data: profile}` as the other profile edits do. 400 without a picture.
 */
private fun Backend.changePicture(r: Request): Reply {
    val a = accountFor(r).takeIf { it.signedIn } ?: return Reply.error(401, "Not signed in")
    val picture = r.body["file"] as? ByteArray ?: return Reply.error(400, "No picture was sent")
    a.image = picture
    a.imageUrl = "${r.base}v2/user/${a.id}/image?v=${picture.contentHashCode().toUInt()}"
    return Reply.ok(mapOf("status" to "success", "data" to mapOf("userId" to a.id, "imageUrl" to a.imageUrl)))
}
