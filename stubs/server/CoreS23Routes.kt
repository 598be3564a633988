// Stand-in for the app's backend: the loyalty program's introduction (part core, session 23). The
// loyalty screen's onboarding dialog claims it with See rewards (app.loyalty.onboarding
// LoyaltyOnboardingClickListener kind 0); an account claims it once. Kept per Backend (a reset forgets it).
package stubs.server

import java.util.WeakHashMap

/** Accounts of each backend that claimed the loyalty introduction. */
private val introClaimedOf = WeakHashMap<Backend, MutableSet<String>>()

/** Ids of the accounts that claimed the loyalty introduction (tests read them). */
val Backend.loyaltyIntroClaimed: MutableSet<String>
    get() = synchronized(introClaimedOf) { introClaimedOf.getOrPut(this) { linkedSetOf() } }

/** Answers `POST loyalty/quest/onboarding`; null for any other route. */
fun Backend.coreS23Route(r: Request): Reply? {
    if (r.path != listOf("loyalty", "quest", "onboarding")) return null
    if (r.method != "POST") return Reply.error(405, "Use POST")
    val a = accountFor(r)
    if (!a.signedIn) return Reply.error(401, "Sign in to join the loyalty program")
    val first = loyaltyIntroClaimed.add(a.id)
    return Reply.ok(mapOf("success" to true, "alreadyClaimed" to !first, "sparksBalance" to sparksOf(a)))
}
