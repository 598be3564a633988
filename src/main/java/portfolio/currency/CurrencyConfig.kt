/*
 * Pairs currency and display settings; the second constructor takes them in reverse order and
 * forwards them.
 */
package portfolio.currency

import app.holders.CurrencySettings
import app.mapping.ModelMapper

class CurrencyConfig(
    val currencySettings: CurrencySettings,
    val displaySettings: ModelMapper?
) {
    constructor(
        displaySettings: ModelMapper?,
        currencySettings: CurrencySettings
    ) : this(currencySettings, displaySettings)
}
