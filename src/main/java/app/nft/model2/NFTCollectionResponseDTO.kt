/*
 * Holds one page of NftCollectionDto items from the JSON "data" field, with total set to 0 by
 * default.
 */
package app.nft.model2

import json.JsonField

data class NFTCollectionResponseDTO(
    @JsonField("data") val list: List<NftCollectionDto>? = null,
    @JsonField("total") val total: Int = 0
)
