/*
 * Holds one coin row of a category list: fixed USD values sit beside var formatted strings and a
 * converted percent that can be rewritten.
 */
package app.category

data class CategoryCoinModel(
    val id: String,
    val rank: Int,
    val iconUrl: String?,
    val name: String,
    var formattedMarketCap: String,
    val marketCapUsd: Double?,
    val symbol: String,
    val percentChange24h: Double,
    var percentChangeConverted: Double,
    var formattedPercentChange24h: String,
    val priceUSD: Double,
    var formattedPrice: String,
)
