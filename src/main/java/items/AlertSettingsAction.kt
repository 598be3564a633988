package items

import app.portfolio.model.PortfolioActionType

/** Written from its caller (PortfolioFragmentConsumer kind 6): the Portfolio page's transaction alert settings action. */
object AlertSettingsAction : PortfolioActionType("alerts")
