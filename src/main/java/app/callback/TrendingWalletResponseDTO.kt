/*
 * Maps the response's "addresses" JSON array onto a list of wallet records.
 */
package app.callback

import json.JsonField

data class TrendingWalletResponseDTO(
    @field:JsonField("addresses") var trendingWallets: List<TrendingWalletDTO>,
)
