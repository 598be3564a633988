package items

import app.portfolio.model.PortfolioActionType

/** Written from its caller (PortfolioFragmentConsumer kind 6). The Portfolio page's Analytics (PortfolioActions.ANALYTICS): PortfolioFragmentConsumer kind 6 posts its source to profitLiveData, which opens the analytics screen. */
object ProfitAction : PortfolioActionType("analytics")
