package app.mapper

import app.holders.CurrencySettings

/**
 * Reads a money map (currency code -> amount, as portfolios carry their worth and profit) in the
 * user's currency (app.portfolio3.PortfolioViewModel); a map without that currency converts its USD amount at the
 * user's rate.
 */
class AmountModelByCurrencyMapper(private val currencySettings: CurrencySettings) {
    fun getAmount(amounts: Map<String, Double>): Double {
        val currency = currencySettings.currencySymbol
        return amounts[currency] ?: (amounts["USD"] ?: 0.0) * currencySettings.getRate(currency)
    }

    /** A percent map's value for [currency] (a percent doesn't convert: the USD one stands for it). */
    fun getPercent(currency: String, percents: Map<String, Double>): Double = percents[currency] ?: percents["USD"] ?: 0.0
}
