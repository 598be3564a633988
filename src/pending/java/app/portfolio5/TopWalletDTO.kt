package app.portfolio5

import app.coins.dto.CoinModel2
import jk.b_2

/**
 * Implements CoinModel2; name and image override its members and may be null.
 */
data class TopWalletDTO(
    @b_2("portfolioId") val portfolioId: String,
    @b_2("link") val link: String,
    @b_2("walletAddress") val walletAddress: String,
    @b_2("name") override val name: String?,
    @b_2("image") override val image: String?,
    @b_2("pl24h") val pl24h: Double?,
) : CoinModel2
