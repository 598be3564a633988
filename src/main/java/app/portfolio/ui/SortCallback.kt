package app.portfolio.ui

import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSortOrder

/**
 * The sort picker's answer for a portfolio selection page (PortfolioSelectionMenuAction kind 1). Kind 16: the
 * picker has stored the new order, so the
 * page's list is built again in it by PortfolioSelectionHandler kind 16 (the view
 * model's reloadSelections).
 */
class SortCallback(
    private val fragment: PortfolioSelectionFragment,
    private val kind: Int,
) : (PortfolioSortOrder) -> Unit {
    override fun invoke(order: PortfolioSortOrder) {
        if (kind == 16 && fragment.isAdded) {
            PortfolioSelectionHandler(fragment, 16).invoke(order)
        }
    }
}
