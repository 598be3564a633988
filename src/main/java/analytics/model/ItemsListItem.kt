/*
 * Holds one row of an items list, its position index and its list of FieldDTO values, and can
 * stand wherever a CoinModel2 is expected.
 */
package analytics.model

import app.coins.dto.CoinModel2
import json.JsonField

data class ItemsListItem(
    @JsonField("index") val index: Int,
    @JsonField("fields") val fields: List<FieldDTO>
): CoinModel2 {
    override fun toString() = StringBuilder("ItemsListItemDTO(")
        .append("index=").append(index)
        .append(", fields")
        .append("=").append(fields)
        .append(')')
        .toString()
}
