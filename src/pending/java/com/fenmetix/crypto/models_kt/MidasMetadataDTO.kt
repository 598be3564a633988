package com.fenmetix.crypto.models_kt

import mr.b_2

/**
 * Prices and totalValue may be null; count and uniqueWallets are required.
 */
data class MidasMetadataDTO constructor(
    @b_2("floorPrice")
    val floorPrice: Double?,
    @b_2("avgPrice")
    val avgPrice: Double?,
    @b_2("duration")
    val duration: String,
    @b_2("totalValue")
    val totalValue: Double?,
    @b_2("count")
    val count: Int,
    @b_2("uniqueWallets")
    val uniqueWallets: List<UniqueWalletDTO>,
)
