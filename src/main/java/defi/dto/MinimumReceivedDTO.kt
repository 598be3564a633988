/*
 * Amount a swap yields at minimum, with its USD price; both non-nullable.
 */
package defi.dto

import json.JsonField

data class MinimumReceivedDTO(
    @JsonField("priceUSD") val priceUSD: Double,
    @JsonField("amount") val amount: Double
)
