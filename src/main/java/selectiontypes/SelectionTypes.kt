package selectiontypes

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

/**
 * The history screen's selection decides whether a transaction's details may be edited
 * (app.dispatch7.DispatchRunnable opcode 10). The user's own portfolios and the watchlist of coins he follows
 * (entered by hand) are his to edit; shared portfolios and explored wallets are not.
 */
object SelectionTypes {
    fun isPortfolioType(type: PortfolioSelectionType?): Boolean = type == PortfolioSelectionType.MY_PORTFOLIOS

    fun isCoinType(type: PortfolioSelectionType?): Boolean = type == PortfolioSelectionType.WATCHLIST
}
