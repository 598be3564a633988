package items

import app.portfolio.model.PortfolioListItem

/** Written from its caller (PortfolioFragmentConsumer kind 6): the Portfolio page's chart range action. */
object ChartRangeAction : PortfolioListItem
