package app.converter

import analytics.model.ComponentType
import app.chart2.StackedChartMapper
import app.holders.CurrencySettings
import app.labels.OverviewMapper
import app.mapper.Converter
import app.mapper.ModelMapper
import app.shared.HeaderViewHolder
import io.sentry.SentryHelper
import portfolio.mapping.ChartMapper
import portfolio.mapping.CurrencyHolder
import portfolio.mapping.PortfolioMapper
import network.adapter.DefiUiMapper
import analytics.model.PortfolioAnalytics
import app.coins.dto.CoinModel2

/**
 * The mapper of a component type's data items (app.analytics2.AnalyticsRepository; the 13-mapper OverviewMapper
 * SwitchingProvider hands it). The built OverviewMapper maps the cumulative
 * chart's points (its kind 4) and the small key-value rows (any other kind); PieChartMapper the pie's slices, KeyValueOverviewMapper the overview items, io.sentry.SentryHelper (its converter kind) the extended overview's items,
 * StackedChartMapper the stacked chart's series, HeaderViewHolder (its converter kind) the profit/loss card's rows, BarChartMapper the bar card's bars, the built ChartMapper the multi-line card's series, ItemsListMapper the items list's rows; null for the types no built mapper serves.
 */
class TypeConverter(private val currencySettings: CurrencySettings) {
    fun convert(type: ComponentType): Converter? = when (type) {
        ComponentType.LINE_CHART -> OverviewMapper(currencySettings, 4)
        ComponentType.KEY_VALUE_OVERVIEW_SMALL -> OverviewMapper(currencySettings, 0)
        ComponentType.PIE_CHART -> PieChartMapper()
        ComponentType.KEY_VALUE_OVERVIEW -> KeyValueOverviewMapper(currencySettings)
        ComponentType.KEY_VALUE_OVERVIEW_EXTENDED -> SentryHelper(3, null, currencySettings)
        ComponentType.STACKED_CHART -> StackedChartMapper(currencySettings)
        ComponentType.PROFIT_LOSS_INFO -> HeaderViewHolder(currencySettings, ModelMapper(currencySettings, 0))
        ComponentType.BAR_CHART -> BarChartMapper(currencySettings)
        ComponentType.MULTI_LINE_CHART -> ChartMapper(CurrencyHolder(currencySettings), currencySettings)
        ComponentType.ITEMS_LIST -> ItemsListMapper(currencySettings)
        // A carousel list's cards (a vertical list's rows) are components themselves, each mapped with its own type's mapper;
        // a carousel card's coins by portfolio.mapping.PortfolioMapper (its map is mapCarousel).
        ComponentType.CAROUSEL_LIST, ComponentType.PARENT_VERTICAL_LIST -> object : Converter {
            override fun map(source: CoinModel2): Any = (source as PortfolioAnalytics).let { DefiUiMapper().map(it, it.type?.let(::convert)) }
        }
        ComponentType.CAROUSEL_LIST_ITEM_COIN -> PortfolioMapper(OverviewMapper(currencySettings, 0), currencySettings)
        ComponentType.GAUGE_CHART -> GaugeChartMapper()
        ComponentType.GAUGE_LIST -> GaugeListMapper(currencySettings)
        else -> null
    }
}
