package app.loyalty

/**
 * Missing from the first commit; written from its caller (app.utils.AppHelpers.toLoyaltyRewardModel):
 * a reward in the older form the rewards list was sent in (loyalty.LoyaltyRewardDTO is the current
 * one): its price in sparks, the button's text and link, and whether it can be claimed.
 */
data class LoyaltyRewardDTO(
    val id: String,
    val title: String,
    val subtitle: String?,
    val description: String?,
    val imageUrl: String?,
    val price: Int,
    val buttonText: String?,
    val actionUrl: String?,
    val isAvailable: Boolean?,
)
