package viewModel

import app.holders.CurrencySettings

/** Amounts in USD turned into a currency of the settings (null: the user's currency) at its rate. */
object CurrencyConverter {
    @JvmStatic
    fun convert(settings: CurrencySettings, currency: String?, usd: Double): Double = usd * settings.getRate(currency)

    /** [usd] in the user's currency (app.mapper.ModelMapper). */
    @JvmStatic
    fun convert(settings: CurrencySettings, usd: Double): Double = convert(settings, null, usd)
}
