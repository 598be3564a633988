/*
 * Turns one analytics component's data element into a CoinModel2, choosing the concrete DTO class
 * from the component type string fixed at construction. deserialize compares that string with the
 * serialized key of each ComponentType in turn and parses the element into the matching class with
 * the shared JsonParser.gson(). The two list types go back through
 * PortfolioAnalyticsDTODeserializer, so each nested component is dispatched by its own type.
 */
package com.fenmetix.crypto.portfolio_analytics.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import analytics.model.AnalyticsProfitLossDTO
import analytics.model.BarChartDTO
import analytics.model.CarouselCoinDTO
import analytics.model.ComponentType
import analytics.model.CumulativeChartDTO
import analytics.model.GaugeChartDataDTO
import analytics.model.GaugeListItemDTO
import analytics.model.ItemsListItem
import analytics.model.KeyValueOverview
import analytics.model.KeyValueOverviewExtended
import analytics.model.KeyValueOverviewSmall
import analytics.model.MultiLineChart
import analytics.model.PieChart2
import analytics.model.PortfolioAnalytics
import analytics.model.StackedChart2
import app.coins.dto.CoinModel2
import java.lang.reflect.Type
import app.json.JsonParser

data class AnalyticsDataDeserializer(val type: String) : JsonDeserializer<CoinModel2> {

    companion object {
        // Serialized name of the component type, without quotes
        fun ComponentType.toJsonKey() = JsonParser.gson().toJson(this).replace("\"", "")
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CoinModel2? {
        // Branches are tried top to bottom and the first key equal to type wins; a type that
        // matches no key yields null for that field.
        return when (type) {
            // The element is turned back into text and parsed with JsonParser.gson() instead of
            // context, so adapters registered on the calling Gson apply here only if that Gson has
            // them too. A null json becomes the text null, which Gson parses to null.
            ComponentType.KEY_VALUE_OVERVIEW.toJsonKey() -> JsonParser.gson().fromJson(
                json.toString(),
                KeyValueOverview::class.java
            )
            ComponentType.KEY_VALUE_OVERVIEW_SMALL.toJsonKey() -> JsonParser.gson().fromJson(
                json.toString(),
                KeyValueOverviewSmall::class.java
            )

            ComponentType.KEY_VALUE_OVERVIEW_EXTENDED.toJsonKey() -> JsonParser.gson().fromJson(
                json.toString(),
                KeyValueOverviewExtended::class.java
            )
            ComponentType.STACKED_CHART.toJsonKey() -> JsonParser.gson().fromJson(
                json.toString(),
                StackedChart2::class.java
            )

            ComponentType.PIE_CHART.toJsonKey() -> JsonParser.gson().fromJson(
                json.toString(),
                PieChart2::class.java
            )
            ComponentType.LINE_CHART.toJsonKey() -> JsonParser.gson().fromJson(
                json.toString(),
                CumulativeChartDTO::class.java
            )
            ComponentType.BAR_CHART.toJsonKey() -> JsonParser.gson().fromJson(
                json.toString(),
                BarChartDTO::class.java
            )
            ComponentType.MULTI_LINE_CHART.toJsonKey() -> JsonParser.gson().fromJson(
                json.toString(),
                MultiLineChart::class.java
            )
            // CAROUSEL_LIST and PARENT_VERTICAL_LIST both parse as PortfolioAnalytics, so nested
            // components go through the same type dispatch again (through the components' deserializer;
            // the plain Gson cannot build their data items).
            ComponentType.CAROUSEL_LIST.toJsonKey() -> PortfolioAnalyticsDTODeserializer(JsonParser.gson())
                .deserialize(json, PortfolioAnalytics::class.java, context)
            ComponentType.CAROUSEL_LIST_ITEM_COIN.toJsonKey() -> JsonParser.gson().fromJson(
                json.toString(),
                CarouselCoinDTO::class.java
            )
            ComponentType.ITEMS_LIST.toJsonKey() -> JsonParser.gson().fromJson(
                json.toString(),
                ItemsListItem::class.java
            )
            ComponentType.PROFIT_LOSS_INFO.toJsonKey() -> JsonParser.gson().fromJson(
                json.toString(),
                AnalyticsProfitLossDTO::class.java
            )
            // A new PortfolioAnalyticsDTODeserializer is built on each call, so its per-type Gson
            // cache starts empty every time.
            ComponentType.PARENT_VERTICAL_LIST.toJsonKey() -> PortfolioAnalyticsDTODeserializer(JsonParser.gson())
                .deserialize(json, PortfolioAnalytics::class.java, context)

            ComponentType.GAUGE_CHART.toJsonKey() -> JsonParser.gson().fromJson(
                json.toString(),
                GaugeChartDataDTO::class.java
            )

            ComponentType.GAUGE_LIST.toJsonKey() -> JsonParser.gson().fromJson(
                json.toString(),
                GaugeListItemDTO::class.java
            )
            else -> null
        }
    }
}
