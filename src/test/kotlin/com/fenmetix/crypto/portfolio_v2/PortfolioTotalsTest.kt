/*
 * Unit-checks the arithmetic behind the Portfolio tab's header and coin rows without any UI.
 * Totals.of sums mapped portfolios, and PortfolioAssetsMapAction merges one coin's holdings from
 * several portfolios. Portfolios and assets are built as JSON-shaped DTOs and passed through
 * PortfolioMapper, so the models match what the app builds from a backend answer.
 */
package com.fenmetix.crypto.portfolio_v2

import app.mapper.PortfolioMapper
import app.portfolio.PortfolioDTO
import app.coins.dto.CoinDTO
import app.portfolio.PortfolioAssetDTO
import app.portfolio.TotalProfitLossDTO
import com.google.gson.Gson
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment.Totals
import app.portfolio3.PortfolioAssetsMapAction
import app.portfolio3.PortfolioViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PortfolioTotalsTest {
    private val mapper = PortfolioMapper()

    /**
     * Serialises a map keyed by the DTO's JSON names, parses it back as PortfolioDTO, then maps
     * it. The value sits under USD, while profit and percent sit under the all range in USD.
     */
    private fun portfolio(id: String, value: Double, profit: Double, percent: Double, vararg assets: PortfolioAssetDTO) =
        mapper.toModel(Gson().run { fromJson(toJson(mapOf("i" to id, "n" to id, "pdt" to mapOf("USD" to value), "pi" to assets.toList(),
            "tpl" to TotalProfitLossDTO(mapOf("all" to mapOf("USD" to profit)), mapOf("all" to mapOf("USD" to percent)), null))),
            PortfolioDTO::class.java) })

    /**
     * A null percent leaves the asset with no percent map at all.
     */
    private fun asset(coin: String, count: Double, price: Double, profit: Double, percent: Double? = null) = PortfolioAssetDTO(
        "$coin-item", Gson().fromJson("""{"i":"$coin","s":"${coin.uppercase()}"}""", CoinDTO::class.java),
        mapOf("USD" to price), percent?.let { mapOf("all" to mapOf("USD" to it)) }, mapOf("all" to mapOf("USD" to profit)), count)

    @Test
    fun totalsWeighProfitByWhatWasPaidIn() {
        // 1000 paid, +100 (10 %) and 3000 paid, -300 (-10 %): -200 over 4000 = -5 %
        val totals = Totals.of(listOf(portfolio("a", 1100.0, 100.0, 10.0), portfolio("b", 2700.0, -300.0, -10.0)))
        assertEquals(3800.0, totals.value, 1e-9)
        assertEquals(-200.0, totals.profit, 1e-9)
        // A plain mean of +10 % and -10 % would be 0. The -5 shows that each portfolio's percent
        // is weighted by what was paid into it.
        assertEquals(-5.0, totals.profitPercent, 1e-9)
    }

    @Test
    fun portfolioWithNothingPaidInGivesZeroPercent() {
        val totals = Totals.of(listOf(portfolio("empty", 0.0, 0.0, 0.0)))
        // The delta is zero: nothing paid in must give exactly 0, so a NaN from dividing by zero
        // paid-in would fail here.
        assertEquals(0.0, totals.profitPercent, 0.0)
    }

    /** The tab's coin rows: PortfolioAssetsMapAction merges one coin over several portfolios (PortfolioViewModel). */
    @Test
    fun sameCoinInTwoPortfoliosIsOneRow() {
        val a = portfolio("a", 0.0, 0.0, 0.0, asset("eth", 1.0, 3000.0, 500.0, 20.0), asset("btc", 0.1, 60000.0, 100.0, 25.0))
        val b = portfolio("b", 0.0, 0.0, 0.0, asset("btc", 0.2, 60000.0, -50.0, -10.0))
        // Index 1 of a is its btc holding, so only the two btc assets are merged and eth is left
        // out.
        val btc = PortfolioAssetsMapAction(PortfolioViewModel(), listOf(a.portfolioAssets[1], b.portfolioAssets[0])).merge()
        assertEquals("btc", btc.coinModel.id)
        assertEquals(0.3, btc.count, 1e-9)
        // Profits simply add: +100 and -50.
        assertEquals(50.0, btc.profit["all"]!!["USD"]!!, 1e-9)
        // Paid 400 (+100 is 25 %) and 500 (-50 is -10 %): +50 over 900
        assertEquals(50.0 / 900 * 100, btc.profitPercent["all"]!!["USD"]!!, 1e-9)
        // A coin held once stays as it is
        assertEquals(a.portfolioAssets[0], PortfolioAssetsMapAction(PortfolioViewModel(), listOf(a.portfolioAssets[0])).merge())
    }
}
