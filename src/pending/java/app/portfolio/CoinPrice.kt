package app.portfolio

import app.coins.dto.CoinDto
import jk.b_2

/**
 * Pairs a coin with its price read from the short key c.
 */
class CoinPrice(
    @b_2("coin") val coin: CoinDto?,
    @b_2("c") val price: Double?,
)
