/*
 * Carries the smallest key-value overview form, only a name, price and count, each nullable.
 */
package analytics.model

import app.coins.dto.CoinModel2
import json.JsonField

data class KeyValueOverviewSmall(
    @JsonField("name") val name: String?,
    @JsonField("price") val price: Double?,
    @JsonField("count") val count: Double?
): CoinModel2 {
    /**
     * Prints under the label KeyValueOverviewSmallDTO, not the class name.
     */
    override fun toString() = StringBuilder("KeyValueOverviewSmallDTO(")
        .append("name=").append(name)
        .append(", price=").append(price)
        .append(", count=").append(count)
        .append(')')
        .toString()
}
