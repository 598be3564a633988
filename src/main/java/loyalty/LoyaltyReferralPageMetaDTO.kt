package loyalty

import com.google.gson.annotations.SerializedName as b_2

/**
 * Skip and limit sit beside the counts, so one object carries both totals and the paging window.
 */
data class LoyaltyReferralPageMetaDTO(
    @b_2("count")
    val count: Int?,
    @b_2("activeCount")
    val activeCount: Int?,
    @b_2("pendingCount")
    val pendingCount: Int?,
    @b_2("premiumBuyersCount")
    val premiumBuyersCount: Int?,
    @b_2("totalSparkAmount")
    val totalSparkAmount: Int?,
    @b_2("skip")
    val skip: Int?,
    @b_2("limit")
    val limit: Int?,
)
