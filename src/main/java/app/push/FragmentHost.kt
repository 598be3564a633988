package app.push

import app.holders.CurrencySettings
import app.labels.OverviewMapper
import app.market.BarChartMapper
import app.market.DefiCoinMapper

/**
 * What a coin's holdings summary is formatted with (the coin holdings' CoinDiversityViewModel, its mapper): the
 * coin's currency, the user's currency settings, the money-map converter and the
 * profit/loss row builder.
 */
class FragmentHost(currencySettings: CurrencySettings) {
    val totalInfoMapper = TotalInfoMapper(currencySettings)

    class TotalInfoMapper(val currencySettings: CurrencySettings) {
        val barChartMapper = BarChartMapper(currencySettings)
        val overviewMapper = OverviewMapper(currencySettings, 0)
        val defiCoinMapper = DefiCoinMapper(currencySettings)
    }
}
