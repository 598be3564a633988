/*
 * Wraps one CurrencySettings so ChartMapper reads per-point settings through it.
 */
package portfolio.mapping

import app.holders.CurrencySettings

class CurrencyHolder(val currencySettings: CurrencySettings)
