/*
 * Carries one profit/loss row that Gson fills from the JSON keys in its annotations, with every
 * field nullable. It implements the CoinModel2 interface, so it can sit in collections typed by
 * that interface.
 */
package analytics.model

import app.coins.dto.CoinModel2
import com.google.gson.annotations.SerializedName
import model.InfoDto

data class AnalyticsProfitLossDTO(@SerializedName("name") val name: String?,
                                  @SerializedName("count") val count: Double?,
                                  @SerializedName("percent") val percent: Double?,
                                  @SerializedName("price") val price: Double?,
                                  @SerializedName("info") val info: InfoDto?) : CoinModel2
