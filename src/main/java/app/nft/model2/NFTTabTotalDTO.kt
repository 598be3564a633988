/*
 * Tab-wide totals: floor, last-sale and bid prices are maps from String keys to Double sums, null
 * by default, and both counts default to 0.
 */
package app.nft.model2

import json.JsonField

data class NFTTabTotalDTO(
    @JsonField("floorPrice") var floorPrice: Map<String, Double>? = null,
    @JsonField("lastSalePrice") var lastSalePrice: Map<String, Double>? = null,
    @JsonField("bidPrice") var bidPrice: Map<String, Double>? = null,
    @JsonField("assetsCount") var assetsCount: Int = 0,
    @JsonField("collectionCount") var collectionCount: Int = 0
)
