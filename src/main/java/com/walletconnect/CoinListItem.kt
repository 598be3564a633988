package com.walletconnect

/** A row of a category's coin list: the coin, its 24h change and its price (USD) with their texts in the user's currency. */
data class CoinListItem(
    @JvmField val id: String?,
    @JvmField val rank: Int,
    @JvmField val symbol: String?,
    @JvmField val name: String,
    @JvmField val iconUrl: String,
    @JvmField val percentChange24h: Double,
    @JvmField val formattedPercentChange24h: String,
    @JvmField val price: Double,
    @JvmField val formattedPrice: String,
)
