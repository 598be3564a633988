package items

import app.portfolio.model.PortfolioActionType

/** Written from its caller (PortfolioFragmentConsumer kind 6): the Portfolio page's receive action; the action row's deposit
 * (PortfolioActions.DEPOSIT), as CallbackDispatcher kind 12 hands the tapped row's type to kind 6 (sa s61). */
object ReceiveAction : PortfolioActionType("deposit")
