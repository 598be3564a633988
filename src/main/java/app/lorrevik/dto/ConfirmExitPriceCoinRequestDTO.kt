/*
 * Request body naming one coin and its list of exit-price items.
 */
package app.lorrevik.dto

import json.JsonField

data class ConfirmExitPriceCoinRequestDTO(
    @JsonField("coinId")
    val coinId: String,
    @JsonField("items")
    val items: List<ConfirmExitPriceItemRequestDTO>
)
