package app.ads3

import com.google.gson.annotations.SerializedName as b_2

/**
 * The light and dark image URLs are separate and either may be null.
 */
data class TopBarPromoButtonDTO(

    @b_2("id")
    val id: String,

    @b_2("ut")
    val userType: String?,

    @b_2("iul")
    val imageUrlLight: String?,

    @b_2("iud")
    val imageUrlDark: String?,

    @b_2("ev")
    val event: String?,

    @b_2("dlu")
    val deepLink: String?
)
