/*
 * Immutable view data for one trending wallet row, with the profit values kept both as raw numbers
 * and as display strings.
 */
package app.callback

data class TrendingWalletModel(
    val image: String?,
    val subImage: String?,
    val address: String,
    val label: String,
    val showLabel: Boolean,
    val name: String,
    var checked: Boolean = false,
    val showProfit: Boolean,
    val profitPercent: Double?,
    val formattedProfitPercent: String,
    val formattedProfit: String,
    val profit: Double?,
)
