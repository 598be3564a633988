/*
 * Carries one key-value overview entry as a CoinModel2; every field is nullable, so any of them
 * may be absent.
 */
package analytics.model

import app.coins.dto.CoinModel2
import json.JsonField
import model.InfoDto

/**
 * Being a data class, its equality and hashing use all eight constructor properties, including the
 * icons list and the InfoDto.
 */
data class KeyValueOverview(
    @JsonField("title") val title: String?,
    @JsonField("icons") val icons: List<String>?,
    @JsonField("name") val name: String?,
    @JsonField("profitPercent") val profitPercent: Double?,
    @JsonField("info") val info: InfoDto?,
    @JsonField("premium") val premium: Boolean?,
    @JsonField("price") val price: Double?,
    @JsonField("count") val count: Double?
): CoinModel2 {
    /**
     * Replaces the generated toString with one labelled KeyValueOverviewDTO; null fields print as
     * null.
     */
    override fun toString() = StringBuilder("KeyValueOverviewDTO(")
        .append("title=").append(title)
        .append(", icons=").append(icons)
        .append(", name=").append(name)
        .append(", profitPercent=").append(profitPercent)
        .append(", info=").append(info)
        .append(", premium=").append(premium)
        .append(", price=").append(price)
        .append(", count=").append(count)
        .append(')')
        .toString()
}
