package app.portfolio

import jk.JsonField

/**
 * One portfolio as the backend sends it (v8/portfolio_items, PortfolioDTO's short keys): values
 * per currency, profit/loss, its coins and, for a parent, its sub-portfolios.
 */
class Portfolio(
    @JsonField("i") val id: String = "",
    @JsonField("prt") val parentId: String? = null,
    @JsonField("n") val name: String = "",
    @JsonField("o") var order: Int = 0,
    @JsonField("at") val type: Int = 0,
    /** Visibility: "personal" (my portfolios) or "watch" (watchlist). */
    @JsonField("vt") val selectionType: String? = null,
    @JsonField("ss") val syncState: Int? = null,
    @JsonField("shtd") val showOnTotalDisabled: Boolean? = null,
    /** Current value per currency ("USD", "BTC", ...). */
    @JsonField("pdt") val subPortfolios: Map<String, Double>? = null,
    @JsonField("tpl") val totalProfitLoss: TotalProfitLossDTO? = null,
    @JsonField("pi") val assets: List<PortfolioAssetDTO>? = null,
    @JsonField("sub") val subPortfolios2: MutableList<Portfolio>? = null,
    /** A connected exchange's portfolio whose open orders the backend lists. */
    @JsonField("hoo") val hasOpenOrders: Boolean? = null,
    /** Takes deposits (a wallet's own address, a connected exchange's deposit addresses). */
    @JsonField("supd") val depositSupported: Boolean? = null,
    @JsonField("wa") val walletAddress: String? = null,
    @JsonField("bl") val blockchain: String? = null,
)
