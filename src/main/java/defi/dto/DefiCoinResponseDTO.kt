/*
 * Groups coin entries into tokens, balances and trending coins; only trendingCoins is
 * non-nullable.
 */
package defi.dto

import json.JsonField

data class DefiCoinResponseDTO(
    @JsonField("tokens") val tokens: List<DefiCoinDTO>?,
    @JsonField("balances") val balances: List<DefiCoinDTO>?,
    @JsonField("trendingCoins") val trendingCoins: List<DefiCoinDTO>
)
