/*
 * Gson model of a transaction's coin: a required id plus an optional name, symbol and icon from
 * short keys.
 */
package app.portfolio

import com.google.gson.annotations.SerializedName

data class TransactionCoinDTO(
    @SerializedName("id") val id: String,
    @SerializedName("n") val name: String?,
    @SerializedName("s") val symbol: String?,
    @SerializedName("ic") val icon: String?,
)
