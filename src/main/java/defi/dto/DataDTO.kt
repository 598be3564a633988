/*
 * Holds a swap's source and target tokens, its minimum received amount and gas limit.
 */
package defi.dto

import json.JsonField

data class DataDTO(
    @JsonField("from") val from: TokenDTO,
    @JsonField("to") val to: TokenDTO,
    @JsonField("minimumReceived") val minimumReceived: MinimumReceivedDTO,
    @JsonField("gasLimit") val gasLimit: Int
)
