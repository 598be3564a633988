// Stand-in for the app's backend: routes of part account_billing_ads, session 22 — the loyalty
// program's introduction (LoyaltyOnboardingDialogFragment's See rewards), kept per account.
package stubs.server

import java.util.WeakHashMap

/** Accounts that went through the loyalty introduction (POST loyalty/quest/onboarding). */
private val loyaltyIntroSeen = WeakHashMap<Account, Boolean>()

/** Whether [a] went through the loyalty program's introduction. */
fun loyaltyIntroSeenBy(a: Account): Boolean = loyaltyIntroSeen[a] == true

/** Answers this session's account routes; null for any other route. */
fun Backend.acctS22Route(r: Request): Reply? {
    return when (r.path.joinToString("/")) {
        // The introduction's See rewards: kept for the signed-in account, which then gets its balance.
        "loyalty/quest/onboarding" -> {
            if (r.method != "POST") return Reply.error(405, "Use POST")
            val a = accountFor(r)
            if (!a.signedIn) return Reply.error(401, "Sign in to join the loyalty program")
            val first = !loyaltyIntroSeenBy(a)
            loyaltyIntroSeen[a] = true
            Reply.ok(mapOf("success" to true, "firstTime" to first, "sparksBalance" to sparksOf(a)))
        }
        else -> null
    }
}
