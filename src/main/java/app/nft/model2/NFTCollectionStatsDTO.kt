/*
 * One collection statistic: a required title and NftStatType tag, plus nullable value and
 * percentChange numbers.
 */
package app.nft.model2

import json.JsonField

data class NFTCollectionStatsDTO(
    @JsonField("type") var type: NftStatType,
    @JsonField("title") var title: String,
    @JsonField("value") var value: Double?,
    @JsonField("percentChange") var percentChange: Double?
)
