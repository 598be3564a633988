package app.common

import components.GeneratedComponentManager

/**
 * R8-merged holder; here only the entry-point lookup (the role of Hilt's EntryPoints.get): the
 * component of [owner], to be cast to the entry point [entryPoint] names.
 */
object CurrencyFormatter {
    /** The value widget drawn from its record (PortfolioWidgetRefresher). */
    suspend fun updatePortfolioWidget(context: android.content.Context, manager: android.appwidget.AppWidgetManager, widget: app.portfolio7.PortfolioWidgetModel) =
        portfolio.widget.PortfolioWidgetRenderer(context, widget, manager).render()

    @JvmStatic
    fun resolveComponent(entryPoint: Class<*>, owner: Any): Any =
        (owner as? GeneratedComponentManager<*>)?.generatedComponent()
            ?: throw IllegalStateException("Given component holder ${owner.javaClass} does not implement GeneratedComponentManager")

    /** A limit count as shown: "3.0" or "3.00" gives "3"; text that is no number is kept; null gives "". */
    @JvmStatic
    fun normalizeDecimalInput(value: String?): String =
        value?.trim()?.toBigDecimalOrNull()?.stripTrailingZeros()?.toPlainString() ?: value ?: ""

    /** The history's profit summary: an amount with its sign and K/M suffix; none gives "-". */
    @JvmStatic
    fun formatPriceFromMillionSuffixWithSign(value: Double?, currency: app.coins.dto.CurrencyModel?): String =
        value?.let { format.CurrencyFormatter.formatPriceWithSignAndSuffix(it, currency) } ?: "-"

    /** A percent (signed when [withSign]); none gives "-". */
    @JvmStatic
    fun formatPercent(value: Double?, withSign: Boolean): String =
        value?.let { format.CurrencyFormatter.formatPercent(it, withSign) } ?: "-"

    /** A percent with [decimals] decimals, unsigned (the coin holdings' diversity); none gives "-". */
    @JvmStatic
    fun formatPercent(value: Double?, decimals: Int): String =
        value?.let { String.format("%.${decimals}f%%", it) } ?: "-"

    /** The analytics mappers: [value] with [currency]'s sign; the user's currency when null. */
    @JvmStatic
    fun formatWithSign(value: Double, currency: app.coins.dto.CurrencyModel?): String =
        format.CurrencyFormatter.formatPriceWithSign(value, currency)

    /** A large amount shortened with M/B after [currency]'s sign (the analytics chart series' prices). */
    @JvmStatic
    fun formatCompactWithSign(value: Double, currency: app.coins.dto.CurrencyModel?): String =
        format.CurrencyFormatter.formatPriceWithSignAndSuffix(value, currency)

    /** A percent: with its sign ("+" on a rise) when [showSign], otherwise its absolute value. */
    @JvmStatic
    fun formatPercentAbs(value: Double, showSign: Boolean): String =
        if (showSign) format.CurrencyFormatter.formatPercent(value, true)
        else com.fenmetix.crypto.util.FormatterUtils.formatPercent(value, true)

    /** A coin count with the coin's symbol: "0.5 BTC"; none gives "-". */
    @JvmStatic
    fun formatAmount(symbol: String?, amount: Double?): String =
        amount?.let { app.ui.common.CurrencyFormatter.formatCoinAmount(symbol, it) } ?: "-"

    /** ActionPortfolioFragment / ActionPortfolioCallback: a number text with [currency]'s sign on its side. */
    @JvmStatic
    fun applySignConvention(text: String?, currency: app.coins.dto.CurrencyModel?): String =
        app.ui.common.CurrencyFormatter.withCurrencySign(text, currency) ?: ""

    @JvmStatic
    fun withCurrency(text: String?, currency: app.coins.dto.CurrencyModel?): String = applySignConvention(text, currency)

    /** A number text with a currency sign given as text ("$" before it). */
    @JvmStatic
    fun withCurrencySign(text: String?, sign: String?): String = (sign ?: "") + (text ?: "")

    /** An amount of a coin with its symbol: "0.002 ETH". */
    @JvmStatic
    fun formatPriceWithSymbol(symbol: String?, value: Double): String =
        app.ui.common.CurrencyFormatter.formatCoinAmount(symbol, value) ?: ""

    @JvmStatic
    fun formatPriceWithSign(value: Double, currency: app.coins.dto.CurrencyModel?): String =
        format.CurrencyFormatter.formatPriceWithSign(value, currency)

    /** A formatted amount without its grouping separators ("$1,234.5" gives "$1234.5"). */
    @JvmStatic
    fun removeGroupingSeparator(text: String?): String =
        (text ?: "").replace(java.text.DecimalFormatSymbols.getInstance().groupingSeparator.toString(), "")

    @JvmStatic
    fun normalizePriceText(text: String?): String = removeGroupingSeparator(text)

    /** A number as shown in the sheet's labels (the gas multiplier, the seek bar's percent). */
    @JvmStatic
    fun formatValue(value: Double, withSign: Boolean): String =
        if (withSign) format.CurrencyFormatter.formatPercent(value, true) else format.CurrencyFormatter.format(value)
}
