package selection

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel

/**
 * Written from its caller (SwipeView.selectNext/selectPrevious): a row a swipe passes over, one shown disabled
 * (e.g. a portfolio that takes no deposits in Receive).
 */
val PortfolioSelectionModel.unselectable: Boolean
    get() = !enabled
