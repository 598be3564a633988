package app.market

import app.holders.CurrencySettings

/**
 * The currency a coin's price is shown in (TalteDexConfigureViewModel), the user's currency, or US dollars for the
 * coin that is itself that currency (Bitcoin
 * priced in BTC would always read 1).
 */
class BarChartMapper(private val currencySettings: CurrencySettings) {
    fun toApiSymbol(coinSymbol: String?): String {
        val currency = currencySettings.currencySymbol ?: "USD"
        return if (coinSymbol != null && coinSymbol.equals(currency, ignoreCase = true)) "USD" else currency
    }
}
