package items

import app.portfolio.model.PortfolioActionType

/** Written from its caller (PortfolioFragmentConsumer kind 6): the Portfolio page's earn action. */
object EarnAction : PortfolioActionType("earn")
