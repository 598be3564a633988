package app.currency

import kotlin.math.abs
import kotlin.math.pow

/**
 * Fraction digits a value in [currency] is shown with (NumberFormats.formatCurrency), the ladder
 * NumberFormats.formatCurrencyDecimal uses: BTC keeps 8 below 100, ETH 8 below 1; otherwise 2
 * above 10 and one more for each tenfold smaller value, up to 13.
 */
fun currencyFractionDigits(value: Double, currency: String): Int {
    val v = abs(value)
    return when {
        currency == "BTC" -> if (v < 100) 8 else 2
        currency == "ETH" && v < 1 -> 8
        v > 10 -> 2
        else -> (3..12).firstOrNull { v > 10.0.pow(3 - it) } ?: 13
    }
}
