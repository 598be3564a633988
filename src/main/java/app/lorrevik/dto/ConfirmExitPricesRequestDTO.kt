/*
 * Top-level exit-price request: a currency string plus one coin's exit-price items.
 */
package app.lorrevik.dto

import json.JsonField

data class ConfirmExitPricesRequestDTO(
    @JsonField("currency")
    val currency: String,
    @JsonField("coin")
    val coin: ConfirmExitPriceCoinRequestDTO
)
