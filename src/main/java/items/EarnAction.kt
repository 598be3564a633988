package items

import app.portfolio.model.PortfolioActionType

/** The Portfolio page's earn action (PortfolioFragmentConsumer kind 6). */
object EarnAction : PortfolioActionType("earn")
