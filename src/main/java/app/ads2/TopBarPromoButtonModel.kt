/*
 * Holds the top bar promo button's image, event and deep link.
 */
package app.ads2

data class TopBarPromoButtonModel(
    val id: String,
    val imageUrl: String?,
    val event: String?,
    val deepLink: String?
)
