/*
 * One side of a swap in DataDTO: identifier, symbol, contract address and amount.
 */
package defi.dto

import json.JsonField

data class TokenDTO(
    @JsonField("id") val id: String,
    @JsonField("symbol") val symbol: String,
    @JsonField("contractAddress") val contractAddress: String,
    @JsonField("amount") val amount: Double
)
