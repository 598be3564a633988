/*
 * Handles two portfolio-page callbacks chosen by caseIndex. Kind 0 takes a list and either leaves
 * the page when it is empty or refreshes the content. Any other value takes a title string, moves
 * the view model's menu and dirty flags on, then refreshes the child assets and open-orders
 * fragments. A p1 of the wrong type throws ClassCastException.
 */
package app.portfolio.ui

import utils.runWhenAdded
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioAssetsFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosOpenOrdersFragment
import app.util.CommonUtils.isSimpleClassNameOf
import app.session.UserSession
import app.portfolio3.PortfolioViewModel

class PortfolioFragmentAction2(
    val fragment: PortfolioFragment,
    val viewModel: PortfolioViewModel,
    val caseIndex: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (caseIndex) {
            0 -> {
                val isEmpty = (p1 as List<*>).isEmpty()
                if (isEmpty) {
                    // Any exception from popBackStack() is discarded, so an empty list never propagates an
                    // error from here.
                    try {
                        fragment.parentFragmentManager.popBackStack()
                    } catch (e: Exception) {
                    }
                } else if (viewModel.searchQuery == UserSession.getUserId()) {
                    // Content is refreshed only when the view model's searchQuery equals the
                    // current user ID, so otherwise a non-empty list changes nothing.
                    fragment.updatePortfolioContent()
                }
            }
            else -> {
                val icon = p1 as String
                fragment.requireBinding().titleView.setText(icon)
                // Exactly one branch runs: an open menu is only closed, a dirty state resets the
                // content and republishes chain portfolios, and a clean state is marked dirty and
                // portfolios are refreshed.
                if (viewModel.isMenuOpen) {
                    viewModel.isMenuOpen = false
                } else if (viewModel.isDirty) {
                    fragment.resetContentState()
                    viewModel.publishChainPortfolios(false)
                } else {
                    viewModel.isDirty = true
                    viewModel.refreshPortfolios()
                }
                // The assets child is found by simple class name. When it is added, it gets the
                // view model's selectedValue as its balance before refreshWithSort runs.
                val assetsFragment =
                    fragment.childFragmentManager.fragments.firstOrNull {
                        it.isSimpleClassNameOf("PortfolioAssetsFragment")
                    } as? PortfolioAssetsFragment
                assetsFragment?.let { assets ->
                    val selectedValue = viewModel.selectedValue
                    if (assets.isAdded) {
                        assets.viewModel.balance = selectedValue
                    }
                    if (assets.isAdded) {
                        assets.viewModel.refreshWithSort()
                    }
                }
                val openOrdersFragment =
                    fragment.childFragmentManager.fragments.firstOrNull {
                        it.isSimpleClassNameOf("PortfoliosOpenOrdersFragment")
                    } as? PortfoliosOpenOrdersFragment
                // Open-orders action kind 1 calls the child view model's updateOpenOrdersList.
                openOrdersFragment?.runWhenAdded {
                    PortfoliosOpenOrdersAction(openOrdersFragment, 1).invoke()
                }
            }
        }
    }
}
