/*
 * Statistics attached to each MidasDTO: floorPrice, avgPrice and totalValue are nullable Doubles,
 * while duration, count and the uniqueWallets list are non-null.
 */
package com.fenmetix.crypto.models_kt

import com.google.gson.annotations.SerializedName

data class MidasMetadataDTO constructor(
    @SerializedName("floorPrice")
    val floorPrice: Double?,
    @SerializedName("avgPrice")
    val avgPrice: Double?,
    @SerializedName("duration")
    val duration: String,
    @SerializedName("totalValue")
    val totalValue: Double?,
    @SerializedName("count")
    val count: Int,
    @SerializedName("uniqueWallets")
    val uniqueWallets: List<UniqueWalletDTO>,
)
