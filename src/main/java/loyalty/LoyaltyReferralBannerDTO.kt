/*
 * Gson-bound shape of a referral banner: one InfoDto plus a list of name/value items.
 */
package loyalty

import com.google.gson.annotations.SerializedName
import model.InfoDto

data class LoyaltyReferralBannerDTO(
    @SerializedName("info")
    val info: InfoDto,
    @SerializedName("items")
    val items: List<LoyaltyReferralBannerItemDTO>
)
