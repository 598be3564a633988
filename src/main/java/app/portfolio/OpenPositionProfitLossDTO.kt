/*
 * Holds the same two numbers as OpenPositionPnlDTO but reads keys "a" and "p".
 */
package app.portfolio

import com.google.gson.annotations.SerializedName

data class OpenPositionProfitLossDTO(
    @SerializedName("a") var amount: Double,
    @SerializedName("p") var percent: Double,
)
