// The rest of OverviewMapper (core s21): the home's global market row formatting and the feed sections'
// converters, whose classes (app.market.MarketItem / MarketItemType, app.portfolio.mapping.CoinMapper and
// MultiConverter, app.formatting.CurrencyFormatter's formatCurrency/formatNumber) are not in the build. Goes
// back into OverviewMapper.kt as they compile, then this file is deleted.
// home_markets_news s28: formatMarketItem moved into OverviewMapper.kt (for market.MarketItem, the home header's
// figure); createConverter waits.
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
