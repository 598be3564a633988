/*
 * Carries one NFT collection's details as JSON fields: banner and logo images, name, verified
 * flag, description ("desc"), share link, related links, stats, currency, address and floor price.
 * Only id is non-null; every other field is nullable and may be absent.
 */
package app.nft.model2

import json.JsonField

data class NFTCollectionInfoDTO(
    @JsonField("id") var id: String,
    @JsonField("bannerImg") var bannerImg: String?,
    @JsonField("logo") var logo: String?,
    @JsonField("name") var name: String?,
    @JsonField("verified") var verified: Boolean?,
    @JsonField("desc") var description: String?,
    @JsonField("shareUrl") var shareUrl: String?,
    @JsonField("relevantUrls") var relevantUrls: List<NFTCollectionUrlDTO>?,
    @JsonField("stats") var stats: List<NFTCollectionStatsDTO>?,
    @JsonField("currency") var currency: NFTCurrencyDTO?,
    @JsonField("address") var address: String?,
    @JsonField("floorPrice") var floorPrice: Double?
)
