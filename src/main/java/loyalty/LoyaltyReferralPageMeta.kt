/*
 * Paging metadata for a referral list: several counts, a total spark amount, and skip and limit
 * values, all nullable.
 */
package loyalty

data class LoyaltyReferralPageMeta(
    val count: Int?,
    val activeCount: Int?,
    val pendingCount: Int?,
    val premiumBuyersCount: Int?,
    val totalSparkAmount: Int?,
    val skip: Int?,
    val limit: Int?
)
