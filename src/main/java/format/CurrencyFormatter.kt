package format

import app.coins.dto.CurrencyModel
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.util.FormatterUtils

/**
 * Prices as text for the full-screen chart's axes (app.chart4.ChartValueFormatter and ChartAxisHandler):
 * grouped digits with the currency's sign, more decimals below 1 (the app's FormatterUtils rules).
 */
object CurrencyFormatter {

    /** [value] in the currency of [symbol] (USD, EUR, BTC...), with that currency's sign. */
    fun formatPrice(symbol: String?, value: Double): String {
        val sign = UserSettings.get()?.getCurrencySign(symbol) ?: symbol ?: ""
        return FormatterUtils.formatPriceWithSign(value, sign)
    }

    /** [value] with [currency]'s sign; the user's currency when null. */
    fun formatPriceWithSign(value: Double, currency: CurrencyModel?): String {
        val model = currency ?: UserSettings.get()?.getCurrencyModel(null)
        return FormatterUtils.formatPriceWithSign(value, model?.sign ?: "")
    }

    /** [value] (in the currency already) with [currency]'s sign (app.mapper.ModelMapper's field rows). */
    fun formatPrice(value: Double, currency: CurrencyModel?): String = formatPriceWithSign(value, currency)

    /** An amount (already in [currency]) with its sign (the total-market widget's market cap and volume). */
    fun formatCurrency(value: Double, currency: CurrencyModel?): String = formatPriceWithSign(value, currency)

    /** A percent change; [withSign] puts a "+" before a rise (a fall keeps its "-"). */
    fun formatPercent(value: Double, withSign: Boolean = false): String {
        val text = FormatterUtils.formatPercent(value, false)
        return if (withSign && value > 0) "+$text" else text
    }

    /** A count as the backend sends it (text): grouped digits; text that is no number stays as it is. */
    fun formatCount(value: String): String = value.toDoubleOrNull()?.let { FormatterUtils.formatBigPrice(it) } ?: value

    /** A large amount shortened with M/B (2.5B) after [currencyModel]'s sign; the user's currency when null. */
    fun formatPriceWithSignAndSuffix(price: Double, currencyModel: CurrencyModel?): String {
        val model = currencyModel ?: UserSettings.get()?.getCurrencyModel(null)
        return FormatterUtils.formatBigPriceWithSign(price, model?.sign ?: "")
    }

    /** An amount in a coin (an NFT floor in ETH): "1.25 ETH"; none is "-". */
    fun formatPriceForSymbol(symbol: String, value: Double?): String =
        value?.let { FormatterUtils.formatPriceWithSymbol(it, symbol) } ?: "-"

    /** [value] after the sign given ("$", "€"). */
    fun formatWithSign(sign: String, value: Double): String = FormatterUtils.formatPriceWithSign(value, sign)

    /** A count (friends invited, sparks earned) with its thousands grouped; none is shown as 0 (loyalty.referrals.ReferralsViewModel). */
    fun format(value: Double?): String = java.text.DecimalFormat("#,##0.##").format(value ?: 0.0)
}
