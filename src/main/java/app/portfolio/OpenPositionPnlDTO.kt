/*
 * Maps profit and percent, both required, using their full names as keys.
 */
package app.portfolio

import com.google.gson.annotations.SerializedName

data class OpenPositionPnlDTO(
    @SerializedName("profit") var profit: Double,
    @SerializedName("percent") var percent: Double,
)
