package items

import app.portfolio.model.PortfolioActionType

/**
 * The Portfolio page's Share (PortfolioActions.SHARE): PortfolioFragmentConsumer kind 6 runs the view model's
 * showEmptyState, the shared page's share link, the tab's link sharing.
 */
object EmptyStateAction : PortfolioActionType("share")
