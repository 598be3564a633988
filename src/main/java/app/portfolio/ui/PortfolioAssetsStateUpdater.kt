/*
 * Puts the portfolio assets fragment into its loading state in two steps. Variant 0 submits an
 * empty list and passes a variant 1 instance as the commit callback. Variant 1 then swaps the
 * content views for shimmer placeholders.
 */
package app.portfolio.ui

import app.analytics.hideView
import app.analytics.makeViewInvisible
import app.analytics.showView
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioAssetsFragment

class PortfolioAssetsStateUpdater(
    private val fragment: PortfolioAssetsFragment,
    private val variant: Int
) : Runnable {

    override fun run() {
        when (variant) {
            0 -> {
                // Clear the list, then switch to the loading state once it is applied
                fragment.presenter.submitList(emptyList(), PortfolioAssetsStateUpdater(fragment, 1))
            }

            else -> {
                // The check skips the view changes when the fragment is not attached, before
                // binding!! is dereferenced.
                if (fragment.isAdded) {
                    with(fragment.binding!!) {
                        hideView(ivProfitLossType)
                        groupPortfolioAssetsFilterViews.makeViewInvisible()
                        hideView(layoutPortfolioAssetsEmpty)
                        showView(groupPortfolioAssetsFilterShimmer)
                        showView(portfoliosShimmersItems)
                    }
                }
            }
        }
    }
}
