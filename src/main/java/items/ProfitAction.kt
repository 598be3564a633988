package items

import app.portfolio.model.PortfolioActionType

/**
 * The Portfolio page's Analytics (PortfolioActions.ANALYTICS): PortfolioFragmentConsumer kind 6 posts its source to
 * profitLiveData, which opens the analytics screen.
 */
object ProfitAction : PortfolioActionType("analytics")
