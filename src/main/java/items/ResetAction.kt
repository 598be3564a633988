package items

import app.portfolio.model.PortfolioActionType

/**
 * The Portfolio page's Add to watchlist (PortfolioActions.ADD_TO_WATCHLIST): PortfolioFragmentConsumer kind 6 runs the
 * view model's resetState, the explorer's add to watchlist.
 */
object ResetAction : PortfolioActionType("add_to_watchlist")
