/*
 * One portfolio entry read by Gson from short JSON keys, where name and total cost may be null.
 */
package app.holdings

import com.google.gson.annotations.SerializedName

data class HoldingsPortfolioDTO(@SerializedName("i") val id: String,
                                @SerializedName("n") val name: String?,
                                @SerializedName("tc") val totalCost: Double?
)
