package ii

/**
 * Written from its caller (LorreVikViewModel2's priceFormatter): the part of a coin amount a share stands for,
 * "0.5 BTC" for 50% of 1 BTC.
 */
class InputValidator {
    // The first commit's merged body: app.util4.InputValidator.formatCoinValue.
    fun formatCoinPercentAmount(symbol: String, count: Double, percent: Double): String =
        app.util4.InputValidator.formatCoinValue(symbol, count, percent)
}
