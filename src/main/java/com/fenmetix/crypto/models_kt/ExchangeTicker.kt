/*
 * One market pair on an exchange, as Gson reads it; every field is nullable, so absent keys give
 * nulls.
 */
package com.fenmetix.crypto.models_kt

import com.google.gson.annotations.SerializedName as JsonField

data class ExchangeTicker(
    @JsonField("pair") val pair: String?,
    @JsonField("price") val price: Double?,
    @JsonField("volume24h") val volume24h: Double?,
    @JsonField("volumePercent") val volumePercent: Double?,
    @JsonField("rank") val rank: Int?,
    @JsonField("ignore") val ignore: Boolean?,
    @JsonField("isFakeVolume") val isFakeVolume: Boolean?,
)
