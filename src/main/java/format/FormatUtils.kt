package format

import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.util.FormatterUtils

/** Amounts of the trading screen: typed ones read, computed ones written back plain, the exchange's total in money. */
object FormatUtils {
    /** A typed amount in the user's locale; empty or unreadable text gives 0. */
    @JvmStatic
    fun parseAmount(text: String): Double = FormatterUtils.parsePrice(text)

    /** Up to eight decimals, without grouping or sign, as an input takes it back. */
    @JvmStatic
    fun formatCleanAmount(value: Double): String = FormatterUtils.formatCleanPrice(value)

    @JvmStatic
    fun formatCleanAmountNullable(value: Double?): String = FormatterUtils.formatCleanPrice(value)

    @JvmStatic
    fun formatCurrencyAmount(value: Double, currency: Constants.Currency): String = FormatterUtils.formatPriceWithSign(value, currency)

    /** A change in percent, two decimals with its sign kept (the pump history's rise). */
    @JvmStatic
    fun formatPercent(value: Double): String = FormatterUtils.formatPercent(value)
}
