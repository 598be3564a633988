// Stand-in for the app's backend: routes of part account_billing_ads, session 24 — the loyalty referrals tab's
// banner (how referring works, and what the account's friends earned it so far).
package stubs.server

/** Friends whose sign-up earns the referrer sparks; later ones earn nothing. */
internal const val REFERRAL_CAP = 100

/** Answers this session's routes; null for any other route. */
fun Backend.acctS24Route(r: Request): Reply? {
    val p = r.path
    return when {
        // v2/loyalty/referral-info: {info: {text, link}, items: [{name, value}]} — the sparks a friend earns, the
        // friends signed up with the account's code and how many more can earn it sparks before the cap; 401 signed out
        p == listOf("loyalty", "referral-info") && r.method == "GET" -> {
            val a = accountFor(r)
            if (!a.signedIn) return Reply.error(401, "Sign in to join the loyalty program")
            val signedUp = referredBy(a).count { it.signedIn }
            Reply.ok(
                mapOf(
                    "info" to mapOf(
                        "text" to "Each friend who signs up with your link earns you $SPARKS_PER_FRIEND sparks, up to $REFERRAL_CAP friends.",
                        "link" to "https://portfolio-tracker.example/help/referrals"
                    ),
                    "items" to listOf(
                        mapOf("name" to "Sparks per friend", "value" to SPARKS_PER_FRIEND.toString()),
                        mapOf("name" to "Friends signed up", "value" to signedUp.toString()),
                        mapOf("name" to "Friends left before the cap", "value" to (REFERRAL_CAP - signedUp).coerceAtLeast(0).toString())
                    )
                )
            )
        }
        else -> null
    }
}
