package app.nft.model2

import com.google.gson.m_2
import json.JsonField

/**
 * Both fields may be null; entries is read from the "data" key.
 */
internal data class NftCollectionFloorPriceChartDto(
    @field:JsonField("data")
    val entries: List<m_2>?,

    @field:JsonField("currency")
    val currency: NftCurrency?,
) {
    /**
     * Prints every chart entry.
     */
    override fun toString(): String {
        return "NFTCollectionFloorPriceChartDTO(entries=$entries, currency=$currency)"
    }
}
