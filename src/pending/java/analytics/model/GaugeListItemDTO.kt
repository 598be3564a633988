package analytics.model

import app.coins.dto.CoinModel2
import app.portfolio.PortfolioAssetDTO
import jk.b_2

/**
 * Only color may be null; icons and elements must be present, though they may be empty lists.
 */
data class GaugeListItemDTO(@b_2("percent") val percent: Double,
                            @b_2("title") val title: String,
                            @b_2("tab") val tab: String,
                            @b_2("total") val total: Double,
                            @b_2("color") val color: String?,
                            @b_2("icons") val icons: List<GaugeListItemIconDTO>,
                            @b_2("elements") val elements: List<PortfolioAssetDTO>) : CoinModel2
