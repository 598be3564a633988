/*
 * Maps short keys "im" and "s" to an optional icon and required symbol.
 */
package app.portfolio

import com.google.gson.annotations.SerializedName

data class OpenOrderCoinDTO(
    @SerializedName("im") var icon: String?,
    @SerializedName("s") var symbol: String,
)
