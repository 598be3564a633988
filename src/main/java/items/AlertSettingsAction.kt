package items

import app.portfolio.model.PortfolioActionType

/** The Portfolio page's transaction alert settings action (PortfolioFragmentConsumer kind 6). */
object AlertSettingsAction : PortfolioActionType("alerts")
