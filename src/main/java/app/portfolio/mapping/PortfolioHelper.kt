/*
 * Converts a portfolio selection tree into reorder requests by recursion, keeping each node's id
 * and name and sorting its children with SortComparator(3) before converting them.
 */
package app.portfolio.mapping

import app.portfolio.PortfolioReorderRequest
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import sorting.SortComparator

class PortfolioHelper {
    companion object {
        @JvmStatic
        fun toSelectionItem(portfolioSelectionModel: PortfolioSelectionModel): PortfolioReorderRequest {
            // A null or empty child list becomes null, not an empty list, so leaf nodes carry no
            // sub-items.
            val subItems = if (portfolioSelectionModel.subItems.isNullOrEmpty()) {
                null
            } else {
                portfolioSelectionModel.subItems.sortedWith(SortComparator(3))
                    .map { toSelectionItem(it) }
            }
            return PortfolioReorderRequest(
                portfolioSelectionModel.id, portfolioSelectionModel.name, subItems
            )
        }
    }
}
