/*
 * Maps a network's id and name, both required, plus an optional logo.
 */
package app.portfolio

import com.google.gson.annotations.SerializedName

data class NetworkDTO(
    @SerializedName("id") var id: String,
    @SerializedName("name") var name: String,
    @SerializedName("logo") var logo: String?,
)
