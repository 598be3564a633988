/*
 * Turns doubles and BigDecimals into locale-aware strings by picking a count of fraction digits
 * and then asking getDecimalFormat for a DecimalFormat whose pattern is a prefix followed by that
 * many optional '#' digits. The digit count comes either from magnitude thresholds written here or
 * from currencyFractionDigits. Built formats are kept in one shared cache guarded by its own lock,
 * and every caller gets a clone rather than the cached instance.
 */
package app.holders

import app.currency.currencyFractionDigits
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object NumberFormats {

    /**
     * Shared across threads and only read or written inside synchronized(cache).
     */
    val cache = mutableMapOf<Triple<String, Int, Locale>, DecimalFormat>()

    // Formats are cached per pattern, precision and locale
    fun getDecimalFormat(
        precise: Int, format: String, locale: Locale
    ): DecimalFormat = synchronized(cache) {
        val function = Triple(format, precise, locale)
        // DecimalFormat is not thread-safe, so each caller gets its own copy of the cached
        // instance.
        cache.getOrPut(function) {
            // For precise 8 and format "#." the pattern is "#.########", so up to eight fraction
            // digits show and trailing zeros are dropped.
            DecimalFormat("$format${"#".repeat(precise)}", DecimalFormatSymbols(locale))
        }.clone() as DecimalFormat
    }

    fun formatNumber(
        value: Double, locale: Locale
    ): String = getDecimalFormat(
        when {
            // For example, 0.5 gets 8 digits, 5e-8 gets 10, and 1e-10 or 0 gets 12.
            Math.abs(value) > 1e-07 -> 8
            Math.abs(value) > 1e-09 -> 10
            else -> 12
        }, "#.", locale
    ).format(value)

    fun BigDecimal.formatDecimal(
        locale: Locale
    ): String = getDecimalFormat(
        when {
            // The thresholds are built from strings, so each comparison uses the written decimal
            // value rather than the binary value of the double.
            abs() > BigDecimal(1e-07.toString()) -> 8
            abs() > BigDecimal(1e-09.toString()) -> 10
            else -> 12
        }, "#.", locale
    ).format(this)

    fun BigDecimal.formatDecimalDefault(): String = formatDecimal(Locale.getDefault())

    fun formatCurrency(
        value: Double, currency: String, locale: Locale
    ): String = getDecimalFormat(currencyFractionDigits(value, currency), "#.", locale).format(value)

    fun formatCurrencyDefault(value: Double): String = formatCurrency(value, "", Locale.getDefault())

    /** A share in percent ("60%"), as ExitPriceInputLambda shows a row's typed share. */
    fun formatPercentage(value: Double): String = format.CurrencyFormatter.formatPercent(value)

    /**
     * Same digit choice as formatCurrency, but the pattern adds a grouping separator every three
     * integer digits.
     */
    fun formatGroupedCurrency(
        value: Double, currency: String, locale: Locale
    ): String = getDecimalFormat(currencyFractionDigits(value, currency), "#,###.", locale).format(value)

    // Fraction digits depend on the currency and on the magnitude of the value
    fun BigDecimal.formatCurrencyDecimal(
        currency: String, locale: Locale
    ): String = getDecimalFormat(
        when {
            // BTC keeps 8 digits below 100 and 2 at or above it. ETH below 1 gets 8 digits, and
            // ETH at 1 or more falls through to the general scale. That scale adds a digit for
            // each tenfold drop in size, so 0.05 gets 5.
            currency == "BTC" -> {
                when {
                    abs() < BigDecimal.valueOf(100) -> 8
                    else -> 2
                }
            }

            currency == "ETH" && abs() < BigDecimal.valueOf(1) -> 8

            else -> {
                val abs = abs()
                when {
                    abs > BigDecimal.valueOf(10) -> 2
                    abs > BigDecimal.valueOf(1) -> 3
                    abs > BigDecimal(0.1.toString()) -> 4
                    abs > BigDecimal(0.01.toString()) -> 5
                    abs > BigDecimal(0.001.toString()) -> 6
                    abs > BigDecimal(0.0001.toString()) -> 7
                    abs > BigDecimal(0.00001.toString()) -> 8
                    abs > BigDecimal(0.000001.toString()) -> 9
                    abs > BigDecimal(0.0000001.toString()) -> 10
                    abs > BigDecimal(0.00000001.toString()) -> 11
                    abs > BigDecimal(0.000000001.toString()) -> 12
                    else -> 13
                }
            }
        }, "#,###.", locale
    ).format(this)
}
