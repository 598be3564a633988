package items

import app.portfolio.model.PortfolioActionType

/**
 * The Portfolio page's receive action (PortfolioFragmentConsumer kind 6); the action row's deposit
 * (PortfolioActions.DEPOSIT), as CallbackDispatcher kind 12 hands the tapped row's type to kind 6.
 */
object ReceiveAction : PortfolioActionType("deposit")
