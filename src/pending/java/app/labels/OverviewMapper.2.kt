// The rest of OverviewMapper (core s21): the home's global market row formatting and the feed sections'
// converters, whose classes (app.market.MarketItem / MarketItemType, app.portfolio.mapping.CoinMapper and
// MultiConverter, app.formatting.CurrencyFormatter's formatCurrency/formatNumber) are not in the build. Goes
// back into OverviewMapper.kt as they compile, then this file is deleted.
// core s27: still waits: app.market.MarketItem / MarketItemType (in no file; the built app.market.items.MarketItem
// is another class), app.portfolio.mapping CoinMapper / MultiConverter (pending); nothing built calls either member.
package app.labels

import app.formatting.CurrencyFormatter
import app.holders.CurrencySettings
import app.mapper.Converter
import app.mapper.ModelMapper
import app.market.MarketItem
import app.market.MarketItemType
import app.portfolio.mapping.CoinMapper
import app.portfolio.mapping.MultiConverter
import app.portfolio5.FeedSection

class OverviewMapper(
    private val currencySettings: CurrencySettings,
    private val kind: Int,
) : Converter {
    fun formatMarketItem(marketItem: MarketItem) {
        val amount = marketItem.amount
        marketItem.formattedValue = when (marketItem.type) {
            MarketItemType.MARKET_VALUE, MarketItemType.LOCAL_VALUE -> {
                // Value types are scaled by the selected currency's rate. Asset counts are
                // formatted as plain numbers without conversion.
                CurrencyFormatter.formatCurrency(amount.times(currencySettings.getRate(currencySettings.currencySymbol)), currencySettings.getCurrencyModel(null))
            }
            MarketItemType.MARKET_ASSETS -> {
                CurrencyFormatter.formatNumber(amount, false)
            }
        }
    }

    fun createConverter(type: FeedSection): Converter {
        // Branches follow the declaration order of FeedSection.
        return when (type.ordinal) {
            2 -> ModelMapper(currencySettings, 7)
            0 -> MultiConverter(2)
            // Reordering FeedSection silently changes which converter each section gets.
            1 -> ModelMapper(currencySettings, 4)
            else -> CoinMapper()
        }
    }

}
