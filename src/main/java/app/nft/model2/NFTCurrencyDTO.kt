/*
 * Currency used for NFT prices. Every field has a default, so NFTCurrencyDTO() can be built with
 * no arguments; symbol is the only non-nullable field.
 */
package app.nft.model2

import json.JsonField

data class NFTCurrencyDTO(
    @JsonField("id") val id: String? = "",
    @JsonField("identifier") val identifier: String? = "",
    @JsonField("priceUsd") val priceUsd: Double? = 0.0,
    @JsonField("symbol") val symbol: String = "",
    @JsonField("name") val name: String? = "",
    @JsonField("logo") val logo: String? = null
)
