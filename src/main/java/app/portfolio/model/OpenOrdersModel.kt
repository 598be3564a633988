package app.portfolio.model

import app.analytics.ListItem

/**
 * Prices arrive both raw and as text; priceText, stopPriceText and balancesFlipped are var, so a
 * row can be reformatted in place.
 */
data class OpenOrdersModel(
    val orderId: String,
    val iconLogo: String?,
    val amountText: String,
    val sideValueText: String,
    val sideValueProfit: Double,
    val coinSymbol: String,
    val coinId: String,
    val pairText: String,
    val price: Double,
    var priceText: String,
    val typeText: String,
    val formattedDate: String,
    val totalText: String,
    val filledText: String,
    val stopPrice: Double?,
    var stopPriceText: String,
    val showStopPrice: Boolean,
    var balancesFlipped: Boolean,
    val portfolioName: String,
    val showPortfolio: Boolean,
    val portfolioIcon: String?
) : ListItem {
    /** Whether the row offers its order actions (trading on and connected); set by the open orders view model. */
    var isActionsEnabled: Boolean = false

    /**
     * Row type comes from OpenOrderItemType.OPEN_ORDER, the same for every order.
     */
    override fun getItemType(): Int = OpenOrderItemType.OPEN_ORDER.type
}
