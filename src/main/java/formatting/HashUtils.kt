package formatting

import app.holders.CurrencySettings

/** Amount formatting the analytics and widget mappers call (portfolio.mapping.PortfolioMapper). */
object HashUtils {

    /** [price] (already in the user's currency) with that currency's sign; no price gives "-". */
    @JvmStatic
    fun formatPriceWithSign(currencySettings: CurrencySettings, price: Double?): String =
        price?.let { format.CurrencyFormatter.formatPriceWithSign(it, currencySettings.getCurrencyModel(null)) } ?: "-"
}
