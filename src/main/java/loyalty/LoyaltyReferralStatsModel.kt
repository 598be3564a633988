/*
 * Bundles one referral statistic: an Int icon, a count already held as text, a title, a Float
 * weight and its ReferralStatus.
 */
package loyalty

data class LoyaltyReferralStatsModel(
    val icon: Int,
    val count: String,
    val title: String,
    val weight: Float,
    val learnMore: String?,
    val type: ReferralStatus
)
