package app.ads3

import com.google.gson.annotations.SerializedName as b_2

/**
 * Each property is bound to the short key in its b_2 annotation, so a rename keeps the key but
 * changing the key breaks parsing.
 */
data class ListAdCoinDTO(
    @b_2("i")
    val id: String,

    @b_2("ut")
    val userType: String?,

    @b_2("ci")
    val coinId: String?,

    @b_2("lp")
    val listPosition: Int?
)
