package format

import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.util.FormatterUtils

/** Price and percent texts of the full-screen chart: its axis labels, price header and change. */
object Formatter {
    @JvmStatic
    fun formatPriceWithSign(value: Double, currency: Constants.Currency): String = FormatterUtils.formatPriceWithSign(value, currency)

    /** A price shown with a currency sign the pair names (e.g. "$", or "USDT" when it has none). */
    @JvmStatic
    fun formatPriceWithCurrencySign(value: Double, sign: String?): String = FormatterUtils.formatPriceWithSign(value, sign ?: "")

    /** Axis label of a price in a currency: millions and billions shortened (2.5M, 1.2B), as the axes have little room. */
    @JvmStatic
    fun formatAxisPrice(value: Float, currency: Constants.Currency): String = formatAxisPriceWithSign(value.toDouble(), currency.sign)

    @JvmStatic
    fun formatAxisPriceWithSign(value: Double, sign: String?): String =
        if (Math.abs(value) > 1_000_000) FormatterUtils.formatBigPriceWithSign(value, sign ?: "") else FormatterUtils.formatPriceWithSign(value, sign ?: "")

    @JvmStatic
    fun formatPercent(value: Double, abs: Boolean): String = FormatterUtils.formatPercent(value, abs)
}
