package app.portfolio

import app.coins.dto.CoinDTO
import com.google.gson.annotations.SerializedName as b_2

/**
 * Price is keyed by one string; profit and profitPercent are nested two levels of string keys.
 */
data class PortfolioAssetDTO(
    @b_2("i") val id: String,
    @b_2("coin") val coinDTO: CoinDTO,
    @b_2("p") val price: Map<String, Double>?,
    @b_2("pp") val profitPercent: Map<String, Map<String, Double>>?,
    @b_2("pt") val profit: Map<String, Map<String, Double>>?,
    @b_2("c") val count: Double?,
)
