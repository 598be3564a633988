/*
 * Maps margin as a numeric amount under "a" and a string value under "v".
 */
package app.portfolio

import com.google.gson.annotations.SerializedName

data class OpenPositionMarginDTO(
    @SerializedName("a") var amount: Double,
    @SerializedName("v") var value: String,
)
