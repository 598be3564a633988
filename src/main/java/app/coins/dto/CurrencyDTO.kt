/*
 * Currency record mapped from JSON, where the key "imageUrl" fills icon; rate, symbol and
 * symbolDirection are required.
 */
package app.coins.dto

import json.JsonField

data class CurrencyDTO(
    @field:JsonField("name") val name: String,
    @field:JsonField("rate") val rate: Double,
    @field:JsonField("symbol") val symbol: String,
    @field:JsonField("symbolDirection") val symbolDirection: Int,
    @field:JsonField("imageUrl") val icon: String?,
    @field:JsonField("percentChange1h") val percentChange1h: Double?,
    @field:JsonField("percentChange24h") val percentChange24h: Double?,
    @field:JsonField("percentChange7d") val percentChange7d: Double?
)
