package formatting

import app.coins.dto.CurrencyModel

// A price in a currency the app knows, or else with the raw symbol the answer gave
// (app.chart2.StackedChartMapper.toChartData: an NFT collection's floor-price points).

/** This price in [currency], with its sign as the app shows that currency ("12.50 Ξ", "$1,234.00"). */
fun Double.formatWithCurrency(currency: CurrencyModel): String = CurrencyFormatter.formatPrice(this, currency)

/** [value] followed by this symbol ("12.5 APE"); no symbol: the number alone. */
fun String?.formatWithSymbol(value: Double): String = CurrencyFormatter.formatTokenAmount(this, value)
