/*
 * Describes one gauge list entry: a percent and a total with a title, a tab and an optional color.
 * It also holds the GaugeListItemIconDTO icons and the PortfolioAssetDTO elements listed under it.
 * Only color is declared nullable; both lists and all other fields are declared non-null.
 */
package analytics.model

import app.coins.dto.CoinModel2
import app.portfolio.PortfolioAssetDTO
import com.google.gson.annotations.SerializedName

data class GaugeListItemDTO(@SerializedName("percent") val percent: Double,
                            @SerializedName("title") val title: String,
                            @SerializedName("tab") val tab: String,
                            @SerializedName("total") val total: Double,
                            @SerializedName("color") val color: String?,
                            @SerializedName("icons") val icons: List<GaugeListItemIconDTO>,
                            @SerializedName("elements") val elements: List<PortfolioAssetDTO>) : CoinModel2
