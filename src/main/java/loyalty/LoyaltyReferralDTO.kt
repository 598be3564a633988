/*
 * Gson-bound referral page: a nullable list of referral entries plus nullable paging metadata.
 */
package loyalty

import com.google.gson.annotations.SerializedName

data class LoyaltyReferralDTO(
    @SerializedName("result")
    val result: List<ReferralItemModelDTO>?,
    @SerializedName("pageMeta")
    val pageMeta: LoyaltyReferralPageMetaDTO?
)
