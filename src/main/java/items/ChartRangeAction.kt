package items

import app.portfolio.model.PortfolioActionType

/**
 * The Portfolio page's Edit (PortfolioActions.EDIT): PortfolioFragmentConsumer kind 6 posts chartRangeLiveData, which
 * opens the selected portfolio's edit screen.
 */
object ChartRangeAction : PortfolioActionType("edit")
