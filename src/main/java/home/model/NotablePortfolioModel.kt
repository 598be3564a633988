/*
 * Holds display data for one portfolio entry, where the icon and profit percent may be absent.
 */
package home.model

data class NotablePortfolioModel(
    val token: String,
    val title: String,
    val icon: String?,
    val profitPercent: Double?,
    val formattedProfitLoss: String,
)
