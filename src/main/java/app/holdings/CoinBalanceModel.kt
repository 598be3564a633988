package app.holdings

/**
 * The coin overview's balance card (CoinDetailViewModel.buildUiState
 * builds it, CoinOverviewHandler's balance section shows it): what the user holds of the coin and
 * its worth, which buttons the card offers, and the portfolio state it was built in.
 */
data class CoinBalanceModel(
    val formattedAmount: String?,
    val formattedPrice: String?,
    val showAddTransactionButton: Boolean,
    val showGoalAlert: Boolean,
    val goalAddText: String,
    val showPortfolioTab: Boolean,
    val showWatchTab: Boolean,
    val status: Int,
    val showWatch: Boolean,
) {
    /** Amount and worth show only when the coin is held. */
    val showPrices: Boolean get() = formattedAmount != null && formattedPrice != null
    /** The card starts with the amount shown; a tap on its arrow flips it to the worth. */
    var balancesFlipped: Boolean = false
    /** Without holdings the card tells how to start tracking the coin. */
    val showBalanceSubtitle: Boolean get() = !showPrices
    val balanceSubtitle: String? get() = if (showPrices) null else goalAddText
    /** Without any portfolio the card offers to track one. */
    val showBalanceTrackButton: Boolean get() = showPortfolioTab && status == 0
    val layoutBottomPadding: Int get() = if (showPrices) 16 else 8
}
