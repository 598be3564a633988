/*
 * Display form of one portfolio, with ready-made percent and total text plus an Int color.
 */
package app.holdings

data class HoldingsPortfolioModel(val id: String,
                                  val percentText: String,
                                  val name: String,
                                  val totalText: String,
                                  val color: Int
)
