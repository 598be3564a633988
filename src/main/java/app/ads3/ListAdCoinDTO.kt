package app.ads3

import com.google.gson.annotations.SerializedName

/**
 * Each property is bound to the short key in its SerializedName annotation, so a rename keeps the key but
 * changing the key breaks parsing.
 */
data class ListAdCoinDTO(
    @SerializedName("i")
    val id: String,

    @SerializedName("ut")
    val userType: String?,

    @SerializedName("ci")
    val coinId: String?,

    @SerializedName("lp")
    val listPosition: Int?
)
