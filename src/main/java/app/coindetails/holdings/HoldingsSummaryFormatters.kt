package app.coindetails.holdings

/**
 * The four injected helpers a coin's holdings summary is formatted with, which CoinDiversityViewModel casts back
 * to their types: [currencySettings] the currency settings, [currencyPicker] the currency picker,
 * [amountConverter] the money-map converter, [profitLossRowBuilder] the profit/loss row builder.
 */
class HoldingsSummaryFormatters(
    @JvmField var currencySettings: Any? = null,
    @JvmField var currencyPicker: Any? = null,
    @JvmField var amountConverter: Any? = null,
    @JvmField var profitLossRowBuilder: Any? = null,
)
