package loyalty

import jk.b_2

/**
 * Name and value are non-null strings, so each item needs both keys.
 */
data class LoyaltyReferralBannerItemDTO(
    @b_2("name")
    val name: String,
    @b_2("value")
    val value: String
)
