package app.portfolio

import app.coins.dto.CoinDto
import jk.b_2

/**
 * Coin, margin and pnl are required objects, but prices, side, pair and currency are nullable.
 * Readers must handle null for each of them.
 */
data class OpenPositionDTO(
    @b_2("id") var id: String,
    @b_2("c") var coinDTO: CoinDto,
    @b_2("mg") var marginDTO: OpenPositionMarginDTO,
    @b_2("pnl") var profitLossDTO: OpenPositionProfitLossDTO,
    @b_2("s") var side: String?,
    @b_2("ep") var entryPriceUsd: Double?,
    @b_2("mp") var marketPriceUsd: Double?,
    @b_2("lp") var liquidityPriceUsd: Double?,
    @b_2("pr") var pair: String?,
    @b_2("ac") var accountCurrency: String?,
)
