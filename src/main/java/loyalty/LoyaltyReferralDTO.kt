package loyalty

import com.google.gson.annotations.SerializedName as b_2

/**
 * Either key may be absent, giving a null list or null page metadata.
 */
data class LoyaltyReferralDTO(
    @b_2("result")
    val result: List<ReferralItemModelDTO>?,
    @b_2("pageMeta")
    val pageMeta: LoyaltyReferralPageMetaDTO?
)
