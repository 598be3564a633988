/*
 * Numeric price and percent pair; a list of these makes up one coin's items.
 */
package app.lorrevik.dto

import json.JsonField

data class ConfirmExitPriceItemRequestDTO(
    @JsonField("price")
    val price: Double,
    @JsonField("percent")
    val percent: Double
)
