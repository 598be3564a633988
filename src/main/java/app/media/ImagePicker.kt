package app.media

import app.holders.CurrencySettings
import app.holders.StringProvider
import app.labels.OverviewMapper
import app.market.BarChartMapper

/**
 * Written from its caller (portfolio_main s25: app.portfolio3.PortfolioHistoryViewModel's profitFormatter, an
 * R8-merged holder): what the history's profit summary is formatted with, the coin's currency, the user's
 * currency settings, the money-map converter and the label strings.
 */
class ImagePicker(
    val currencySettings: CurrencySettings,
    val stringProvider: StringProvider,
) {
    val barChartMapper = BarChartMapper(currencySettings)
    val overviewMapper = OverviewMapper(currencySettings, 0)
}
