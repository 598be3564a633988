/*
 * Gson response with an optional state and message, and receive networks read from the "addresses"
 * key.
 */
package app.portfolio

import com.google.gson.annotations.SerializedName

data class ReceiveNetworkResponseDTO(
    @SerializedName("state") val state: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("addresses") val receiveNetworks: List<ReceiveNetworkDTO>?
)
