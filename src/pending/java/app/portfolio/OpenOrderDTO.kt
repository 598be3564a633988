package app.portfolio

import jk.b_2
import java.util.Date

/**
 * Holds one open order; stopPrice, coin and the portfolio fields are nullable. All other fields
 * are required and must be present in the payload. The serialized key for coin is "cd", not
 * "coin".
 */
data class OpenOrderDTO(
    @b_2("orderId") var orderId: String,
    @b_2("coinId") var coinId: String,
    @b_2("pair") var pair: String,
    @b_2("price") var price: Double,
    @b_2("type") var type: String,
    @b_2("typeUI") var typeUI: String,
    @b_2("side") var side: String,
    @b_2("date") var date: Date,
    @b_2("count") var count: Double,
    @b_2("total") var total: Double,
    @b_2("filledPercent") var filledPercent: Double,
    @b_2("status") var status: String,
    @b_2("currency") var currency: String,
    @b_2("condition") var condition: String,
    @b_2("stopPrice") var stopPrice: Double?,
    @b_2("cd") var coin: OpenOrderCoinDTO?,
    @b_2("portfolioName") var portfolioName: String?,
    @b_2("portfolioIcon") var portfolioIcon: String?,
)
