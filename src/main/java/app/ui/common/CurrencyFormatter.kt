package app.ui.common

import app.coins.dto.CurrencyModel
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Money and amount texts of the coin overview (CoinDetailViewModel's
 * price, balance and whole-number texts, ChartAxisFormatter's price axis).
 */
object CurrencyFormatter {
    private val symbols = DecimalFormatSymbols(Locale.US)

    /** Digits of a whole number grouped by thousands: "1234567" gives "1,234,567"; null for no number. */
    @JvmStatic
    fun formatGrouped(number: String?): String? {
        val value = number?.toBigDecimalOrNull() ?: return null
        return DecimalFormat("#,##0", symbols).format(value)
    }

    /** A price with as many decimals as its size needs: 2 above 1, up to 8 below. */
    @JvmStatic
    fun formatNumber(value: Double): String {
        val abs = Math.abs(value)
        val pattern = when {
            abs >= 1.0 || abs == 0.0 -> "#,##0.00"
            abs >= 0.01 -> "#,##0.0000"
            else -> "#,##0.00######"
        }
        return DecimalFormat(pattern, symbols).format(BigDecimal.valueOf(value))
    }

    /** The amount with the currency's sign on its side ("$1,234.50", "1.20 BTC"); null without a currency. */
    @JvmStatic
    fun formatCurrency(value: Double?, currency: CurrencyModel?): String? {
        if (value == null || currency == null) return null
        return withCurrencySign(formatNumber(value), currency)
    }

    /** A text with the currency's sign: before it when the currency shows it at the left. */
    @JvmStatic
    fun withCurrencySign(text: String?, currency: CurrencyModel?): String? {
        if (text == null || currency == null) return text
        return if (currency.showSignAtLeft) currency.sign + text else "$text ${currency.sign}"
    }

    /** The amount followed by its currency's code, "-" without an amount. */
    @JvmStatic
    fun formatWithCurrencyCode(code: String?, value: Double?): String {
        if (value == null) return "-"
        return if (code.isNullOrEmpty()) formatNumber(value) else "${formatNumber(value)} $code"
    }

    /** A coin amount with the coin's symbol: "0.5 BTC". */
    @JvmStatic
    fun formatCoinAmount(symbol: String?, amount: Double): String? =
        if (symbol == null) formatNumber(amount) else "${formatNumber(amount)} $symbol"

    /** A chart axis or point value in the chart's currency: "$" for USD, the code otherwise. */
    @JvmStatic
    fun formatAmount(currency: String?, value: Double): String = when (currency) {
        null, "USD" -> "$" + formatNumber(value)
        else -> formatWithCurrencyCode(currency, value)
    }
}
