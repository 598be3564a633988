package loyalty

import jk.b_2
import model.InfoDto

/**
 * Both info and items are declared non-null, unlike the nullable fields elsewhere.
 */
data class LoyaltyReferralBannerDTO(
    @b_2("info")
    val info: InfoDto,
    @b_2("items")
    val items: List<LoyaltyReferralBannerItemDTO>
)
