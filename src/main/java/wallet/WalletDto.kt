package wallet

import app.coins.dto.CoinModel2

/**
 * A top wallet as the backend sends it, with the keys the home's top wallets carry (read by
 * app.portfolio.mapping.MultiConverter.convert).
 */
data class WalletDto(
    val portfolioId: String,
    val icon: String?,
    val name: String?,
    val link: String,
    val pl24h: Double?,
    val address: String,
) : CoinModel2
