package selection

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel

/**
 * A row a swipe passes over (SwipeView.selectNext/selectPrevious), one shown disabled (e.g. a portfolio that
 * takes no deposits in Receive).
 */
val PortfolioSelectionModel.unselectable: Boolean
    get() = !enabled
