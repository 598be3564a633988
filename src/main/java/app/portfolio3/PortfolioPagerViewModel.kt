package app.portfolio3

import androidx.lifecycle.ViewModel

/**
 * The portfolio selection pager's state (PortfolioSelectionPagerAction makes it with the
 * pager's ViewModelProvider, PortfolioSelectionPagerTabListener and DispatchingLambda kind 24 read and set it).
 */
class PortfolioPagerViewModel : ViewModel() {
    /** A tab change made by the sheet itself (not the user): its analytics event is skipped once. */
    var skipTabChange = false

    /** Whether the pages' edit mode is on (the pager's edit button flips it). */
    var collapsed = false
}
