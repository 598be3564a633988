/*
 * A named link of a collection, with nullable url and logo.
 */
package app.nft.model2

import json.JsonField

data class NFTCollectionUrlDTO(
    @JsonField("name") var name: String,
    @JsonField("url") var url: String?,
    @JsonField("logo") var logo: String?
)
