package items

import app.portfolio.model.PortfolioActionType

/** The Portfolio page's swap action (PortfolioFragmentConsumer kind 6). */
object SwapAction : PortfolioActionType("swap")
