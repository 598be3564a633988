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

    /** A price without its sign, with the decimals its size and currency need. */
    @JvmStatic
    fun formatPrice(value: Double, currency: Constants.Currency): String = FormatterUtils.formatPrice(value, currency)

    /** An amount with its currency sign, millions and billions shortened (2.5M, 1.2B): market cap, volume. */
    @JvmStatic
    fun formatAbbreviatedAmount(value: Double, sign: String?): String = FormatterUtils.formatBigPriceWithSign(value, sign ?: "")

    /** A count (supply, score), millions and billions shortened. */
    @JvmStatic
    fun formatNumber(value: Double): String = FormatterUtils.formatBigPrice(value)

    /** A price in a crypto currency, followed by its symbol (0.00001234 BTC). */
    @JvmStatic
    fun formatCryptoPrice(value: Double, symbol: String?): String = FormatterUtils.formatPriceWithSymbol(value, symbol ?: "")

    @JvmStatic
    fun formatPercent(value: Double, abs: Boolean): String = FormatterUtils.formatPercent(value, abs)
}
