/*
 * Carries chart entries as raw Gson JsonArray values plus a currency; callers parse each entry and
 * must handle nulls.
 */
package app.nft.model2

import com.google.gson.JsonArray
import json.JsonField

data class NftCollectionFloorPriceChartDto(
    @field:JsonField("data")
    val entries: List<JsonArray>?,

    @field:JsonField("currency")
    val currency: NFTCurrencyDTO?,
) {
    override fun toString(): String {
        return "NFTCollectionFloorPriceChartDTO(entries=$entries, currency=$currency)"
    }
}
