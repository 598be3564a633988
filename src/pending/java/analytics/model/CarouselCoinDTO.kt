package analytics.model

import app.coins.dto.CoinModel2
import jk.b_2

/**
 * Short wire keys map to readable names; profitLoss is required while price may be missing.
 */
data class CarouselCoinDTO(
        @b_2("i") val id: String,
        @b_2("ic") val logo: String?,
        @b_2("n") val name: String,
        @b_2("s") val symbol: String,
        @b_2("p") val price: Map<String, Double>?,
        @b_2("pl") val profitLoss: Map<String, Map<String, Double>>,
) : CoinModel2
