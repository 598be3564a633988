/*
 * Gson model of one receive address and its network, with optional extra fields and info text.
 */
package app.portfolio

import com.google.gson.annotations.SerializedName

data class ReceiveNetworkDTO(
    @SerializedName("address") val address: String,
    @SerializedName("additionalFields") val additionalFields: List<AdditionalFieldDTO>?,
    @SerializedName("additionalInfo") val additionalInfo: String?,
    @SerializedName("network") val network: NetworkDTO,
)
