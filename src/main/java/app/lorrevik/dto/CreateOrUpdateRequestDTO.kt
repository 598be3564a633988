/*
 * Request body pairing a numeric amount with a currency string.
 */
package app.lorrevik.dto

import json.JsonField

data class CreateOrUpdateRequestDTO(
    @JsonField("amount")
    val amount: Double,
    @JsonField("currency")
    val currency: String
)
