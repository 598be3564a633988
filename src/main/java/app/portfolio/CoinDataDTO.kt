/*
 * Holds a coin's symbol plus an optional count and current value, read from short JSON keys.
 */
package app.portfolio

import serialization.JsonField

data class CoinDataDTO(
    @JsonField("s")
    val symbol: String,
    @JsonField("c")
    val count: Double?,
    @JsonField("tw")
    val currentValue: Double?,
)
