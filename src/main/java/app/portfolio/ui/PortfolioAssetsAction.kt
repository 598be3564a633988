/*
 * Supplies callbacks for a PortfolioAssetsFragment. Type 0 opens all assets through the fragment's
 * listener. Any other type builds a PortfolioAssetsStateSource whose view-all callback is a new
 * type 0 action and whose tab callbacks come from the view model.
 */
package app.portfolio.ui

import app.portfolio.assets.PortfolioAssetsStateSource
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioAssetsFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment

class PortfolioAssetsAction(
    val fragment: PortfolioAssetsFragment,
    val actionType: Int
) : () -> Any {

    override fun invoke(): Any {
        when (actionType) {
            0 -> {
                // A null listener does nothing, and a listener that is not a PortfolioFragment
                // fails the cast.
                fragment.portfolioListener?.let { (it as PortfolioFragment).showAllAssets() }
                return Unit
            }

            else -> return PortfolioAssetsStateSource(
                onViewAllClicked = PortfolioAssetsAction(fragment, 0),
                onTabChanged = fragment.viewModel.positionChangedListener,
                doRestoreTabIfSafe = fragment.viewModel.selectionTypeChangedListener
            )
        }
    }
}
