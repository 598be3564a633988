package app.loyalty

/**
 * A reward in the older form the rewards list was sent in (app.utils.AppHelpers.toLoyaltyRewardModel;
 * loyalty.LoyaltyRewardDTO is the current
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
