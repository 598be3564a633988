/*
 * An owner of NFTs: wallet address and token count are required, while ENS domain and logo are
 * optional.
 */
package app.nft.model2

import json.JsonField

data class NFTOwnerDTO(
    @JsonField("walletAddress") var walletAddress: String,
    @JsonField("ensDomain") var ensDomain: String?,
    @JsonField("tokenCount") var tokenCount: Int,
    @JsonField("logo") var logo: String?
)
