package com.fenmetix.crypto.portfolio_v2

import app.mapper.PortfolioMapper
import app.portfolio.PortfolioDTO
import app.coins.dto.CoinDTO
import app.portfolio.PortfolioAssetDTO
import app.portfolio.TotalProfitLossDTO
import com.google.gson.Gson
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment.Totals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PortfolioTotalsTest {
    private val mapper = PortfolioMapper()

    private fun portfolio(id: String, value: Double, profit: Double, percent: Double, vararg assets: PortfolioAssetDTO) =
        mapper.toModel(Gson().run { fromJson(toJson(mapOf("i" to id, "n" to id, "pdt" to mapOf("USD" to value), "pi" to assets.toList(),
            "tpl" to TotalProfitLossDTO(mapOf("all" to mapOf("USD" to profit)), mapOf("all" to mapOf("USD" to percent)), null))),
            PortfolioDTO::class.java) })

    private fun asset(coin: String, count: Double, price: Double, profit: Double) = PortfolioAssetDTO(
        "$coin-item", Gson().fromJson("""{"i":"$coin","s":"${coin.uppercase()}"}""", CoinDTO::class.java),
        mapOf("USD" to price), null, mapOf("all" to mapOf("USD" to profit)), count)

    @Test
    fun totalsWeighProfitByWhatWasPaidIn() {
        // 1000 paid, +100 (10 %) and 3000 paid, -300 (-10 %): -200 over 4000 = -5 %
        val totals = Totals.of(listOf(portfolio("a", 1100.0, 100.0, 10.0), portfolio("b", 2700.0, -300.0, -10.0)))
        assertEquals(3800.0, totals.value, 1e-9)
        assertEquals(-200.0, totals.profit, 1e-9)
        assertEquals(-5.0, totals.profitPercent, 1e-9)
    }

    @Test
    fun portfolioWithNothingPaidInGivesZeroPercent() {
        val totals = Totals.of(listOf(portfolio("empty", 0.0, 0.0, 0.0)))
        assertEquals(0.0, totals.profitPercent, 0.0)
    }

    @Test
    fun sameCoinInTwoPortfoliosIsOneRowLargestFirst() {
        val rows = Totals.mergeAssets(listOf(
            portfolio("a", 0.0, 0.0, 0.0, asset("eth", 1.0, 3000.0, 500.0), asset("btc", 0.1, 60000.0, 100.0)),
            portfolio("b", 0.0, 0.0, 0.0, asset("btc", 0.2, 60000.0, -50.0))))
        assertEquals(listOf("btc", "eth"), rows.map { it.coinModel.id })
        assertEquals(0.3, rows[0].count, 1e-9)
        assertEquals(18000.0, rows[0].totalPrice!!, 1e-9)
        assertEquals(50.0, rows[0].profit["all"]!!["USD"]!!, 1e-9)
    }
}
