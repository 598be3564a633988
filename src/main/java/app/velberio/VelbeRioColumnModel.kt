/*
 * Holds one column's display value and profit; both getters return stored fields unchanged.
 */
package app.velberio

data class VelbeRioColumnModel(
    val value: String,
    val profit: Double,
    val profitText: String,
    val showProfit: Boolean
) {
    // Read by SetupLorreVikDetailsFragment's profit/loss observer.
    fun getProfitFormatted(): String = profitText

    fun getProfitDiffAmount(): Double = profit
}
