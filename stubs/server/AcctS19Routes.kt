// Stand-in for the app's backend: routes of part account_billing_ads, session 19 — the first referral
// program's list (the old referrals screen): the friends who came with the account's referral code
// (LoyaltyRoutes.referredBy), computed from the accounts the stand-in keeps.
package stubs.server

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Pro time one signed-up friend earns the account that referred them: three 30-day months. */
private const val PRO_PER_FRIEND_MS = 3 * 2_592_000_000L

private fun iso(ms: Long): String =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(ms))

/** The social networks each account said it followed (POST v2/user/followed). */
private val followedOf = java.util.WeakHashMap<Account, MutableSet<String>>()

/** The networks [a] said it followed, in order. */
fun followedBy(a: Account): Set<String> = followedOf[a] ?: emptySet()

/** Answers this session's account routes; null for any other route. */
fun Backend.acctS19Route(r: Request, now: Long): Reply? {
    return when (r.path.joinToString("/")) {
        "referrals" -> {
            val a = accountFor(r)
            if (!a.signedIn) Reply.error(401, "Not signed in") else Reply.ok(referralsOf(a, now))
        }
        "user/followed" -> followed(accountFor(r), r.param("network"))
        else -> null
    }
}

/**
 * POST v2/user/followed `{network}`: keeps that the account followed the app on facebook or twitter and answers
 * the networks followed so far; unlimited access is a paid plan here (billing answers unpaid), so
 * `unlimitedAccessGranted` stays false. 400 for another network.
 */
private fun followed(a: Account, network: String?): Reply {
    if (network != "facebook" && network != "twitter") return Reply.error(400, "Unknown network")
    val set = followedOf.getOrPut(a) { linkedSetOf() }
    set.add(network)
    return Reply.ok(mapOf("followed" to set.toList(), "unlimitedAccessGranted" to false))
}

/**
 * GET v2/referrals: `{referrals:[{state, name, date}], proExpireDate?}`. A friend who signed up is
 * "subscribed", one who only installed with the link "pending"; the date is the friend's first session
 * (now when it has none). Each subscribed friend adds three months of pro counted from the first one's
 * date; proExpireDate is left out while no friend subscribed.
 */
private fun Backend.referralsOf(a: Account, now: Long): Map<String, Any?> {
    val rows = referredBy(a).map { friend ->
        val since = sessions.values.filter { it.accountId == friend.id }.minOfOrNull { it.created } ?: now
        Triple(friend, since, friend.signedIn)
    }
    val out = linkedMapOf<String, Any?>(
        "referrals" to rows.map { (friend, since, subscribed) ->
            mapOf(
                "state" to if (subscribed) "subscribed" else "pending",
                "name" to (friend.username ?: friend.email ?: "Invited friend"),
                "date" to iso(since)
            )
        }
    )
    val subscribed = rows.filter { it.third }
    if (subscribed.isNotEmpty()) {
        out["proExpireDate"] = iso(subscribed.minOf { it.second } + subscribed.size * PRO_PER_FRIEND_MS)
    }
    return out
}
