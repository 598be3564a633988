/*
 * JSON-mapped record for one market listing, with every field nullable and defaulting to null so
 * that absent keys leave the field unset.
 */
package app.market.items

import json.JsonField

data class MarketItem(
    @JsonField("exchange")
    val exchange: String? = null,
    @JsonField("price")
    val price: Double? = null,
    @JsonField("exchangeId")
    val exchangeId: String? = null,
    @JsonField("icon")
    val icon: String? = null,
    @JsonField("volume")
    val volume: Double? = null,
    @JsonField("pair")
    val pair: String? = null,
    @JsonField("ignore")
    val ignore: Boolean? = null,
    @JsonField("isFakeVolume")
    val isFakeVolume: Boolean? = null,
    @JsonField("update")
    val update: String? = null,
    @JsonField("referralLink")
    val referralLink: String? = null
) {
    /**
     * True only when referralLink is non-null and holds at least one non-whitespace character, so
     * both "" and "  " give false.
     */
    fun hasReferralLink(): Boolean {
        return !(referralLink == null || referralLink.isBlank())
    }
}
