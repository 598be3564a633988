/*
 * Names the kinds of analytics component. Each constant is paired through @JsonField with a
 * lowercase string whose form differs from the constant name.
 */
package analytics.model

import json.JsonField

enum class ComponentType {
    @JsonField("key-value-overview") KEY_VALUE_OVERVIEW,
    @JsonField("key-value-overview-extended") KEY_VALUE_OVERVIEW_EXTENDED,
    @JsonField("stacked-chart") STACKED_CHART,
    @JsonField("pie-chart") PIE_CHART,
    @JsonField("bar-chart") BAR_CHART,
    @JsonField("line-chart") LINE_CHART,
    @JsonField("multi-line-chart") MULTI_LINE_CHART,
    @JsonField("key-value-overview-small") KEY_VALUE_OVERVIEW_SMALL,
    @JsonField("carousel-list") CAROUSEL_LIST,
    @JsonField("carousel-list-item-coin") CAROUSEL_LIST_ITEM_COIN,
    @JsonField("items-list") ITEMS_LIST,
    /**
     * This string uses underscores where the other strings use hyphens.
     */
    @JsonField("profit_loss_info") PROFIT_LOSS_INFO,
    /**
     * The word order of the string differs from the constant name, so neither can be derived from
     * the other.
     */
    @JsonField("vertical-parent-list") PARENT_VERTICAL_LIST,
    @JsonField("gauge-chart") GAUGE_CHART,
    @JsonField("gauge-list") GAUGE_LIST
}
