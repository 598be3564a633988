package ii

/**
 * The part of a coin amount a share stands for (LorreVikViewModel2's priceFormatter), "0.5 BTC" for 50% of 1
 * BTC.
 */
class InputValidator {
    // The merged body: app.util4.InputValidator.formatCoinValue.
    fun formatCoinPercentAmount(symbol: String, count: Double, percent: Double): String =
        app.util4.InputValidator.formatCoinValue(symbol, count, percent)
}
