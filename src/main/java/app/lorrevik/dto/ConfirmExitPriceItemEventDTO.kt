/*
 * Price and percent pair carried as strings, unlike the numeric request form.
 */
package app.lorrevik.dto

import json.JsonField

data class ConfirmExitPriceItemEventDTO(
    @JsonField("price_usd")
    val price: String,
    @JsonField("percent")
    val percent: String
)
