/*
 * Maps one portfolio asset: an id, a CoinDTO, a nullable count and nullable price, profit percent
 * and profit maps. Price is keyed by one string level, while both profit maps nest two
 * string-keyed levels.
 */
package app.portfolio

import app.coins.dto.CoinDTO
import com.google.gson.annotations.SerializedName

data class PortfolioAssetDTO(
    @SerializedName("i") val id: String,
    @SerializedName("coin") val coinDTO: CoinDTO,
    @SerializedName("p") val price: Map<String, Double>?,
    @SerializedName("pp") val profitPercent: Map<String, Map<String, Double>>?,
    @SerializedName("pt") val profit: Map<String, Map<String, Double>>?,
    @SerializedName("c") val count: Double?,
)
