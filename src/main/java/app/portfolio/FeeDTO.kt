/*
 * Maps a fee from JSON with short keys; all four fields, including coin and nft, are nullable.
 */
package app.portfolio

import com.google.gson.annotations.SerializedName

data class FeeDTO(
    @SerializedName("c") var count: Double?,
    @SerializedName("tw") var totalWorth: Double?,
    @SerializedName("coin") var coin: TransactionCoinDTO?,
    @SerializedName("nft") var nft: TransactionCoinDTO?,
)
