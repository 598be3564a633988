/*
 * Holds one global market figure with its type, title, value and change, plus a mutable formatted
 * text that is empty until set.
 */
package home.filter

data class MarketItem(
    val marketGlobalType: MarketGlobalType,
    val marketGlobalTitle: String,
    val marketGlobalValue: Double,
    val marketGlobalChange: Double,
    var formattedMarketGlobalValue: String = ""
)
