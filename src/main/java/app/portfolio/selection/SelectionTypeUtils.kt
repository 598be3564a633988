package app.portfolio.selection

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

/**
 * What a portfolio selection type stands for (PortfolioViewModel2): the user's own
 * portfolios shown all together, or a looked-up address (the wallet explorer).
 */
object SelectionTypeUtils {
    @JvmStatic
    fun isAllPortfolios(type: PortfolioSelectionType): Boolean = type == PortfolioSelectionType.MY_PORTFOLIOS

    @JvmStatic
    fun isExplorer(type: PortfolioSelectionType): Boolean = type == PortfolioSelectionType.EXPLORER
}

/** The selection types with their own tab on the portfolio page (PortfolioFragmentHandler): my portfolios first ... */
fun PortfolioSelectionType.isPrimaryType(): Boolean = this == PortfolioSelectionType.MY_PORTFOLIOS

/** ... and the watchlist second. */
fun PortfolioSelectionType.isSecondaryType(): Boolean = this == PortfolioSelectionType.WATCHLIST
