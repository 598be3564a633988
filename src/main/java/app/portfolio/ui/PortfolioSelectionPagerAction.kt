/*
 * Serves a PortfolioSelectionPagerFragment. Type 0 vibrates, then reloads portfolios in each page
 * fragment that is currently added, skipping pages not yet added. Any other type returns the
 * PortfolioPagerViewModel scoped to the fragment, so repeated calls return the same instance.
 */
package app.portfolio.ui

import androidx.lifecycle.ViewModelProvider
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionPagerFragment
import utils.vibrateFromFragment
import app.portfolio3.PortfolioPagerViewModel

class PortfolioSelectionPagerAction(
    val fragment: PortfolioSelectionPagerFragment,
    val actionType: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (actionType) {
            0 -> {
                fragment.apply {
                    vibrateFromFragment(5)
                    fragments.forEach {
                        if (it.isAdded) {
                            it.viewModel.loadPortfolios()
                        }
                    }
                }
                Unit
            }

            else -> ViewModelProvider(fragment)[PortfolioPagerViewModel::class.java]
        }
    }
}
