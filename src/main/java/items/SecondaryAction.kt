package items

import app.portfolio.model.PortfolioActionType

/**
 * The Portfolio page's More, the action row's last item (PortfolioActions.MORE): PortfolioFragmentConsumer kind 6 posts
 * secondaryActionLiveData, which opens the more sheet.
 */
object SecondaryAction : PortfolioActionType("more")
