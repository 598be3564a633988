package format

import app.coins.dto.CurrencyModel
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.util.FormatterUtils

/**
 * Prices as text for the full-screen chart's axes (format.CurrencyFormatter is missing from the first commit;
 * written from its callers app.chart4.ChartValueFormatter and ChartAxisHandler): grouped digits with the
 * currency's sign, more decimals below 1 (the app's FormatterUtils rules).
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
}
