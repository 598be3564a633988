package analytics.model

import app.coins.dto.CoinModel2
import jk.b_2
import model.InfoDto

/**
 * Every field is nullable, so display code must allow a partly filled row.
 */
data class AnalyticsProfitLossDTO(@b_2("name") val name: String?,
                                  @b_2("count") val count: Double?,
                                  @b_2("percent") val percent: Double?,
                                  @b_2("price") val price: Double?,
                                  @b_2("info") val info: InfoDto?) : CoinModel2
