package app.media

import app.holders.CurrencySettings
import app.holders.StringProvider
import app.labels.OverviewMapper
import app.market.BarChartMapper

/**
 * What the history's profit summary is formatted with (app.portfolio3.PortfolioHistoryViewModel's profitFormatter, an
 * R8-merged holder): the coin's currency, the user's
 * currency settings, the money-map converter and the label strings.
 */
class ImagePicker(
    val currencySettings: CurrencySettings,
    val stringProvider: StringProvider,
) {
    val barChartMapper = BarChartMapper(currencySettings)
    val overviewMapper = OverviewMapper(currencySettings, 0)
}
