/*
 * Display-side holdings: formatted portfolios, untyped chart models and formatted totals.
 */
package app.holdings

data class HoldingsModel(val portfolios: List<HoldingsPortfolioModel>,
                         val chartUIModels: List<Any>,
                         val totalInfo: TotalInfoModel
)
