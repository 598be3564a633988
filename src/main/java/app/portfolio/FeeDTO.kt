package app.portfolio

import com.google.gson.annotations.SerializedName as b_2

/**
 * Count, worth and both assets are nullable; a fee may name a coin, an NFT, both or neither.
 */
data class FeeDTO(
    @b_2("c") var count: Double?,
    @b_2("tw") var totalWorth: Double?,
    @b_2("coin") var coin: TransactionCoinDTO?,
    @b_2("nft") var nft: TransactionCoinDTO?,
)
