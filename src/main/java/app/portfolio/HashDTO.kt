/*
 * Maps a required id and an optional url read from key "u".
 */
package app.portfolio

import com.google.gson.annotations.SerializedName

data class HashDTO(
    @SerializedName("id") var id: String,
    @SerializedName("u") var url: String?,
)
