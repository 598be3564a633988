package items

import app.portfolio.model.PortfolioActionType

/**
 * The Portfolio page's Add transaction (PortfolioActions.ADD_TRANSACTION): PortfolioFragmentConsumer kind 6 posts
 * percentLiveData, which opens the coin picker for the form.
 */
object PercentAction : PortfolioActionType("add_transaction")
