// Stand-in for the app's backend: routes of part account_billing_ads, session 33 — gift codes (J46): a signed-in
// account issues a gift of a coin amount (a new code), another account redeems the code once; the gifts page lists
// the gifts an account issued or redeemed. Priced from data/coins.json.
package stubs.server

import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap

/** One issued gift: [code] handed out to [from]; [redeemedBy] the account that redeemed it, null while open. */
class Gift(val code: String, val from: String, val coinId: String, val amount: Double, val message: String?, val date: Long) {
    var redeemedBy: String? = null
}

/** Per backend: the gifts issued, oldest first. */
private val gifts: MutableMap<Backend, MutableList<Gift>> = Collections.synchronizedMap(WeakHashMap())

/** The gifts issued on this backend (POST v2/gifts), oldest first. */
val Backend.giftsIssued: List<Gift> get() = gifts[this].orEmpty().toList()

private fun Backend.giftJson(g: Gift, a: Account): Map<String, Any?> {
    val coin = market.coin(g.coinId)
    return linkedMapOf(
        "code" to g.code, "coin" to linkedMapOf("id" to g.coinId, "symbol" to coin?.symbol, "logo" to null),
        "amount" to g.amount, "fiatAmount" to g.amount * (coin?.price ?: 0.0), "message" to g.message, "date" to g.date,
        "status" to if (g.from == a.id) (if (g.redeemedBy == null) "sent" else "redeemed") else "received"
    )
}

/**
 * POST v2/gifts `{coinId, amount, message?}`: issues a gift of the account, `{code, shareLink}`; 400 unknown coin or no
 * positive amount. GET v2/gifts: `{result: [{code, coin: {id, symbol, logo}, amount, fiatAmount, message, date, status
 * (sent, redeemed, received)}]}`, the gifts the account issued or redeemed, newest first. POST v2/gifts/redeem `{code}`:
 * `{imageUrl, shareLink, fiatAmountText, cryptoAmountText}`; 404 a code never issued, 400 one already redeemed or the
 * account's own. All: 401 signed out. Null for any other route.
 */
fun Backend.acctS33Route(r: Request): Reply? {
    val p = r.path
    if (p == listOf("portfolios", "csv", "email") && r.method == "POST") return csvByEmail(r)
    if (p.isEmpty() || p[0] != "gifts" || p.size > 2) return null
    val a = accountFor(r)
    if (!a.signedIn) return Reply.error(401, "Sign in to use gifts")
    val list = gifts.getOrPut(this) { mutableListOf() }
    if (p.size == 1 && r.method == "GET") {
        return Reply.ok(mapOf("result" to list.filter { it.from == a.id || it.redeemedBy == a.id }.reversed().map { giftJson(it, a) }))
    }
    if (p.size == 1 && r.method == "POST") {
        val coin = market.coin(r.param("coinId")) ?: return Reply.error(400, "No such coin")
        val amount = r.param("amount")?.toDoubleOrNull()?.takeIf { it > 0 } ?: return Reply.error(400, "Enter an amount")
        val code = UUID.randomUUID().toString().replace("-", "").take(10).uppercase()
        list.add(Gift(code, a.id, coin.id, amount, r.param("message"), System.currentTimeMillis()))
        return Reply.ok(linkedMapOf("code" to code, "shareLink" to "https://portfolio-tracker.example/gift/$code"))
    }
    if (p.size == 2 && p[1] == "redeem" && r.method == "POST") {
        val code = r.param("code")?.trim().orEmpty()
        val gift = list.firstOrNull { it.code.equals(code, true) } ?: return Reply.error(404, "Invalid gift code")
        if (gift.redeemedBy != null) return Reply.error(400, "This gift has already been redeemed")
        if (gift.from == a.id) return Reply.error(400, "You can't redeem your own gift")
        gift.redeemedBy = a.id
        val coin = market.coin(gift.coinId)
        return Reply.ok(linkedMapOf(
            "imageUrl" to null, "shareLink" to "https://portfolio-tracker.example/gift/${gift.code}",
            "fiatAmountText" to "$" + "%.2f".format(java.util.Locale.US, gift.amount * (coin?.price ?: 0.0)),
            "cryptoAmountText" to "${gift.amount} ${coin?.symbol.orEmpty()}".trim()
        ))
    }
    return null
}

/**
 * POST v2/portfolios/csv/email `{email}`: the account's portfolios as a CSV file, mailed to the address given (kept in
 * the stand-in's outbox, kind "csv"); `{message}`; 400 a malformed address. (MoreFeaturesFragment's export dialog.)
 */
private fun Backend.csvByEmail(r: Request): Reply {
    val email = r.param("email")?.trim().orEmpty()
    if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) return Reply.error(400, "Please enter a valid email")
    sendEmailTo(accountFor(r), email, "csv")
    return Reply.ok(mapOf("message" to "The CSV file was sent to $email"))
}
