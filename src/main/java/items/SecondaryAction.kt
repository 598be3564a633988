package items

import app.portfolio.model.PortfolioListItem

/** Written from its caller (PortfolioFragmentConsumer kind 6): the Portfolio page's secondary action. */
object SecondaryAction : PortfolioListItem
