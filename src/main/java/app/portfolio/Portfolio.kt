package app.portfolio

import jk.JsonField

/**
 * One portfolio as the backend sends it (v8/portfolio_items): values per currency, profit/loss per
 * currency, its coins and, for a parent, its sub-portfolios.
 */
class Portfolio(
    @JsonField("id") val id: String = "",
    @JsonField("parentId") val parentId: String? = null,
    @JsonField("name") val name: String = "",
    @JsonField("order") var order: Int = 0,
    @JsonField("type") val type: Int = 0,
    @JsonField("selectionType") val selectionType: String? = null,
    @JsonField("syncState") val syncState: Int? = null,
    @JsonField("showOnTotal") val showOnTotal: Boolean = true,
    /** Current value per currency ("USD", "BTC", ...). */
    @JsonField("price") val subPortfolios: Map<String, Double>? = null,
    @JsonField("profit") val profit: Map<String, Double>? = null,
    @JsonField("profitPercent") val profitPercent: Map<String, Double>? = null,
    @JsonField("totalCost") val totalCost: Map<String, Double>? = null,
    @JsonField("realizedProfit") val realizedProfit: Map<String, Double>? = null,
    @JsonField("unrealizedProfit") val unrealizedProfit: Map<String, Double>? = null,
    @JsonField("assets") val assets: List<PortfolioAssetDTO>? = null,
    @JsonField("subPortfolios") val subPortfolios2: MutableList<Portfolio>? = null,
    @JsonField("walletAddress") val walletAddress: String? = null,
)
