// The rest of app.portfolio.ui.PortfolioFragmentConsumer: kind 10 (pmain16 s53: kind 5, a swipe's pick, moved in, its
// selector is the binding's selectionView; pmain14 s52: kind 6's empty state and
// secondary actions moved in; pins12 s50: kind 6's reset, profit, percent and chart range actions and kind 7 moved in; built in
// src/main: 0, pull-to-refresh enabled, pport s41; 3 and 4, the goal sheet's actions, pmain6 s46; 1, the page reloaded, pfrag s40; 2 and 9, the network selection sheet, s31; 8 and the else kind, the goal shown or hidden, s33; kind 6's
// alert settings, receive, swap and earn actions).
// They wait for the first commit's page shape (PortfolioScreenBinding is built since s33; the written page holds one since pfrag s39
// (screenBinding: tab row, pager, manual-add button, refreshLayout, selectionView) and members
// not in the build yet: the page's
// handleCollapsedState. Each kind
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
