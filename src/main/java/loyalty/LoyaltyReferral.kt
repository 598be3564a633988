/*
 * Pairs one page of referral results with its paging metadata; both may be null.
 */
package loyalty

/**
 * result is an untyped list, so its elements need a cast before use.
 */
data class LoyaltyReferral(
    val result: List<*>?,
    val pageMeta: LoyaltyReferralPageMeta?
)
