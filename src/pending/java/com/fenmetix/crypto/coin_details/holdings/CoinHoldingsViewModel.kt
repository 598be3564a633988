/*
 * Loads one coin's holdings across the user's portfolios and turns them into three observable
 * outputs: a summary, a per-holding list and pie-style chart slices. loadHoldings fetches on one
 * dispatcher, then sorts the holdings, divides each by the total and formats values on the other,
 * and publishes summary, list and chart in that order before setting c back to false.
 * refreshSummary reuses the last published summary and only re-formats the value-dependent fields,
 * so it does nothing until loadHoldings has published once. Set coin before either call, or the
 * identifier is null and the symbol is empty.
 */
package com.fenmetix.crypto.coin_details.holdings

import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.walletconnect.abd
import com.walletconnect.by5
import com.walletconnect.cw1
import com.walletconnect.dr5
import com.walletconnect.dtd
import com.walletconnect.ey5
import com.walletconnect.gr1
import com.walletconnect.gs1
import com.walletconnect.hr1
import com.walletconnect.k4f
import com.walletconnect.my5
import com.walletconnect.op1
import com.walletconnect.p79
import com.walletconnect.q3a
import com.walletconnect.ri8
import com.walletconnect.uhc
import com.walletconnect.uo1
import com.walletconnect.v9d
import com.walletconnect.y78
import com.walletconnect.ym0
import com.walletconnect.yt3
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CoinHoldingsViewModel(
    val portfolioRepository: by5,
    val dispatchers: my5,
    val holdingsMapper: abd,
    val summaryMapper: q3a
) : ym0() {

    /**
     * Each public property is the same instance as its mutable twin, so writes through the mutable
     * one are what observers see.
     */
    val mutableSummary = ri8<v9d>()
    val summary: ri8<v9d> = mutableSummary
    val mutableHoldings = ri8<List<dr5>>()
    val holdings: ri8<List<dr5>> = mutableHoldings
    val mutableChartData = ri8<List<uhc>>()
    val chartData: ri8<List<uhc>> = mutableChartData

    var coin: Coin? = null
    var selectedSymbol: String? = null

    fun isHoldingsEnabled() = dtd.y() && dtd.x()

    fun loadHoldings() {
        p79.N(this).launch(dispatchers.a() + e) {
            // c is set to true only while no summary exists yet, so a reload over existing data
            // skips this step.
            if (mutableSummary.d() == null) {
                c.m(true)
            }
            // Only the repository call runs on dispatchers.b(); the rest of the block runs on
            // dispatchers.a().
            val holdingsDTO = withContext(dispatchers.b()) {
                (portfolioRepository as gs1).b(
                    coin?.identifier, null, PortfolioSelectionType.MY_PORTFOLIOS
                )
            }
            val coinSymbol = coin?.symbol.orEmpty()
            val holdingsEnabled = isHoldingsEnabled()
            // A missing or zero total falls back to 1.0 so the ratios stay finite
            val totalValue = holdingsDTO.b().h() ?: 1.0
            val divider = if (totalValue != 0.0) totalValue else 1.0
            // The hr1 order decides each holding's color index and which holdings get their own
            // chart slice.
            val sortedHoldings = holdingsDTO.a().sortedWith(hr1())
            val holdingsApp = sortedHoldings.mapIndexed { index, holding ->
                val color = (holdingsMapper.c as yt3).h(index)
                // With a total of 200.0 and a holding of 50.0, ratio is 0.25 and k4f.P receives
                // 25.0. A null amount counts as 0.
                val ratio = (holding.c() ?: 0.0) / divider
                dr5(
                    holding.a(),
                    k4f.P(ratio * 100.0),
                    holding.b().orEmpty(),
                    k4f.c0(holding.c(), coinSymbol),
                    color
                )
            }

            // The first five holdings get their own slice, the rest are summed into one
            val chartMapper = holdingsMapper.d as y78
            val chartHoldings = ArrayList<uhc>()
            for (index in sortedHoldings.indices) {
                if (index <= 4) {
                    val color = (chartMapper.b as yt3).h(index)
                    chartHoldings.add(uhc(color, (sortedHoldings[index].c() ?: 0.0) / divider))
                }
            }
            // With 8 holdings, indices 0 to 4 each get a slice, and takeLast(3) sums the rest into
            // a sixth slice colored with index 5. Chart values stay fractions, not the percentages
            // used in the list.
            if (sortedHoldings.size > 5) {
                val color = (chartMapper.b as yt3).h(5)
                var othersRatio = 0.0
                for (holding in sortedHoldings.takeLast(sortedHoldings.size - 5)) {
                    othersRatio += (holding.c() ?: 0.0) / divider
                }
                chartHoldings.add(uhc(color, othersRatio))
            }

            val summaryFormatter = holdingsMapper.a as uo1
            val totalInfo = holdingsDTO.b()
            val currency = (summaryFormatter.b as cw1).b(coinSymbol)
            val currencySign = summaryFormatter.a.getCurrencySign(currency)
            val formattedDiversity = k4f.Q(totalInfo.c(), 2)
            // toInt truncates toward zero, so 3.7 becomes 3.
            val diversity = totalInfo.c().toInt()
            val formattedTotalCount = k4f.U(totalInfo.h(), coinSymbol)
            val formattedTotalValue = k4f.V(
                totalInfo.i()?.let { (summaryFormatter.c as op1).b(it, currency) },
                currencySign
            )
            // The change text is produced only when g() has a "ch" entry; otherwise it stays null.
            val formattedChange = totalInfo.g()?.get("ch")?.let {
                k4f.V((summaryFormatter.c as op1).b(it, currency), currencySign)
            }
            val chValue = (summaryFormatter.d as gr1).b(totalInfo, "ch", coinSymbol)
            val rValue = (summaryFormatter.d as gr1).b(totalInfo, "r", coinSymbol)
            val allValue = (summaryFormatter.d as gr1).b(totalInfo, "all", coinSymbol)

            mutableSummary.m(
                v9d(
                    formattedDiversity, diversity, formattedTotalCount, formattedTotalValue,
                    formattedChange, chValue, rValue, allValue, totalInfo, holdingsEnabled
                )
            )
            // The summary is published before the list and chart, and c is cleared only after all
            // three.
            mutableHoldings.m(holdingsApp)
            mutableChartData.m(chartHoldings)
            c.m(false)
        }
    }

    fun refreshSummary() {
        // This works only on a summary loadHoldings has already published; with none, the method
        // returns without effect.
        val current = mutableSummary.d()
        if (current != null) {
            val coinSymbol = coin?.symbol.orEmpty()
            val holdingsEnabled = isHoldingsEnabled()
            // Here the formatters come from summaryMapper, while loadHoldings takes them from
            // holdingsMapper.a.
            val currency = (summaryMapper.b as cw1).b(coinSymbol)
            val currencySign = (summaryMapper.a as ey5).getCurrencySign(currency)
            val totalInfo = current.i
            val formattedTotalValue = k4f.V(
                totalInfo.i()?.let { (summaryMapper.c as op1).b(it, currency) },
                currencySign
            )
            val formattedChange = current.i.g()?.get("ch")?.let {
                k4f.V((summaryMapper.c as op1).b(it, currency), currencySign)
            }
            val chValue = (summaryMapper.d as gr1).b(totalInfo, "ch", coinSymbol)
            val rValue = (summaryMapper.d as gr1).b(totalInfo, "r", coinSymbol)
            val allValue = (summaryMapper.d as gr1).b(totalInfo, "all", coinSymbol)
            // Diversity and count fields and totalInfo are carried over unchanged. Only the value,
            // change, ch/r/all fields and holdingsEnabled are recomputed.
            mutableSummary.m(
                v9d(
                    current.a, current.b, current.c, formattedTotalValue, formattedChange,
                    chValue, rValue, allValue, current.i, holdingsEnabled
                )
            )
        }
    }
}
