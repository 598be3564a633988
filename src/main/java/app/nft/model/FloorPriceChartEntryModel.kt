/*
 * Carries one chart point: raw time and price, each with its display string.
 */
package app.nft.model

data class FloorPriceChartEntryModel(
    val time: Long,
    val formattedTime: String,
    val price: Float,
    val formattedPrice: String
)
