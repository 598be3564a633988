package app.portfolio5

import app.coins.dto.CoinModel2
import jk.b_2

/**
 * The JSON key "coins" fills data; type may be absent.
 */
data class AdditionalDataDTO(
    @b_2("type") val type: String?,
    @b_2("title") val title: String,
    @b_2("coins") val data: List<CoinModel2>?,
)
