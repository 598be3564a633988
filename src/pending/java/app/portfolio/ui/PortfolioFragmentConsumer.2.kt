// The rest of app.portfolio.ui.PortfolioFragmentConsumer: kind 10. Built in src/main: 0, pull-to-refresh enabled;
// 1, the page reloaded; 2 and 9, the network selection sheet; 3 and 4, the goal sheet's actions; 5, a swipe's pick,
// whose selector is the binding's selectionView; 6, the empty state, secondary actions, reset, profit, percent and
// chart range actions, alert settings, receive, swap and earn actions; 7; 8 and the else kind, the goal shown or hidden.
// Kind 10 waits for the page shape (PortfolioScreenBinding; the built page holds one
// (screenBinding: tab row, pager, manual-add button, refreshLayout, selectionView)) and members
// not in the build yet: the page's
// handleCollapsedState. It
// goes into PortfolioFragmentConsumer once its classes compile.

package app.portfolio.ui

import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment

/**
 * Shared consumer whose caseIndex fixes both the branch and the expected type of p1. A mismatched
 * p1 throws ClassCastException.
 */
class PortfolioFragmentConsumer(
    val fragment: PortfolioFragment,
    val caseIndex: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (caseIndex) {
            10 -> {
                val shouldUp = (p1 as Boolean)
                // Only false acts; a true value is ignored.
                if (!shouldUp) {
                    fragment.handleCollapsedState()
                }
            }
        }
    }
}
