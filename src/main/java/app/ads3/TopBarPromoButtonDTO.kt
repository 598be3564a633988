/*
 * Holds a top-bar promo button as Gson parses it, with separate image URLs for light and dark
 * themes.
 */
package app.ads3

import com.google.gson.annotations.SerializedName

/**
 * Only id is declared non-null.
 */
data class TopBarPromoButtonDTO(

    @SerializedName("id")
    val id: String,

    @SerializedName("ut")
    val userType: String?,

    @SerializedName("iul")
    val imageUrlLight: String?,

    @SerializedName("iud")
    val imageUrlDark: String?,

    @SerializedName("ev")
    val event: String?,

    @SerializedName("dlu")
    val deepLink: String?
)
