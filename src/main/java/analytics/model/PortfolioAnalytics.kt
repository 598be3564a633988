/*
 * Describes one portfolio analytics component: a required id, a ComponentType, filters, info,
 * flags and a data list of CoinModel2 entries. Because it implements CoinModel2 itself, one
 * component can appear inside another component's data list.
 */
package analytics.model

import app.coins.dto.CoinModel2
import json.JsonField
import model.InfoDto

/**
 * Only id is non-null; as a data class, equality compares every property, including the whole data
 * and filters lists.
 */
data class PortfolioAnalytics(
    @JsonField("id") val id: String,
    @JsonField("type") val type: ComponentType?,
    @JsonField("name") val name: String?,
    @JsonField("filters") val filters: List<AnalyticsFilterDTO>?,
    @JsonField("info") val info: InfoDto?,
    @JsonField("rangeSupported") val rangeSupported: Boolean?,
    @JsonField("data") val data: List<CoinModel2>?,
    @JsonField("sharable") val sharable: Boolean?,
    @JsonField("premium") val premium: Boolean?,
    @JsonField("total") val total: Int?,
    @JsonField("value") val value: Double?
): CoinModel2 {
    /**
     * Prints under the label PortfolioAnalyticsDTO and includes each data element through that
     * element's own toString.
     */
    override fun toString() = StringBuilder("PortfolioAnalyticsDTO(")
        .append("id=").append(id)
        .append(", type=").append(type)
        .append(", name=").append(name)
        .append(", filters=").append(filters)
        .append(", info=").append(info)
        .append(", rangeSupported=").append(rangeSupported)
        .append(", data=").append(data)
        .append(", sharable=").append(sharable)
        .append(", premium=").append(premium)
        .append(", total=").append(total)
        .append(", value=").append(value)
        .append(')')
        .toString()
}
