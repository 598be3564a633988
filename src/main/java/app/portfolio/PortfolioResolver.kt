package app.portfolio

import app.portfolio.action.Earn
import com.fenmetix.crypto.defi.model.PortfolioPreselectionModel
import com.fenmetix.crypto.models_kt.ActionPortfolioModel

/**
 * Picks the portfolio a DeFi action runs on among the user's action portfolios
 * (app.defi.approve.PortfolioCallback).
 */
object PortfolioResolver {

    /**
     * The preselected portfolio (its id or one of its sub-portfolios') when it is among [portfolios], else the
     * first wallet on the action's network, else the first wallet; null when the user has no wallet.
     */
    @JvmStatic
    fun resolve(action: Earn, portfolios: List<ActionPortfolioModel>): ActionPortfolioModel? {
        val wallets = portfolios.filter { it.walletAddress != null }
        action.portfolio?.let { preselection ->
            val ids = ids(preselection)
            wallets.firstOrNull { it.portfolioId in ids }?.let { return it }
        }
        return wallets.firstOrNull { it.blockchain != null && it.blockchain.equals(action.blockchain, ignoreCase = true) }
            ?: wallets.firstOrNull()
    }

    private fun ids(model: PortfolioPreselectionModel): List<String> = listOf(model.id) + model.subPortfolios.flatMap { ids(it) }
}
