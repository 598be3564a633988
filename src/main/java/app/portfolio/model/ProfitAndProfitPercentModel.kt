/*
 * Keeps a raw profit number beside its preformatted profit and percent strings.
 */
package app.portfolio.model

data class ProfitAndProfitPercentModel(
    val profit: Double,
    val formattedProfit: String,
    val formattedProfitPercent: String,
)
