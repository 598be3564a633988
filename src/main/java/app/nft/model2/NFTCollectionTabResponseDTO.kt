/*
 * Tab response pairing collection entries, an empty list by default, with aggregate NFTTabTotalDTO
 * totals.
 */
package app.nft.model2

import json.JsonField

data class NFTCollectionTabResponseDTO(
    @JsonField("collections") val collections: List<NFTCollectionTabDTO>? = ArrayList(),
    @JsonField("total") val total: NFTTabTotalDTO = NFTTabTotalDTO()
)
