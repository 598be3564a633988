package discover

import com.google.gson.annotations.SerializedName

/**
 * Field names come from the SerializedName keys; the JSON key "cic" maps to customIcon.
 */
data class DiscoverPortfolioDTO(
    @SerializedName("name") val name: String,
    @SerializedName("id") val id: String,
    @SerializedName("connectionId") val connectionId: String?,
    @SerializedName("address") val address: String?,
    @SerializedName("cic") val customIcon: String?,
)
