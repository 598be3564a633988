package app.portfolio

import jk.JsonField

/** One coin held in a portfolio: amount, value and profit/loss ("profit" total, "profitPercent") per currency. */
class PortfolioAssetDTO(
    @JsonField("coinId") val coinId: String = "",
    @JsonField("symbol") val symbol: String = "",
    @JsonField("name") val name: String = "",
    @JsonField("rank") val rank: Int = 0,
    @JsonField("percentChange24h") val percentChange24h: Double = 0.0,
    @JsonField("icon") val icon: String? = null,
    @JsonField("count") val count: Double = 0.0,
    @JsonField("price") val price: Map<String, Double>? = null,
    @JsonField("profit") val profitLoss: Map<String, Map<String, Double>>? = null,
    @JsonField("profitPercent") val profitPercent: Map<String, Map<String, Double>>? = null,
)
