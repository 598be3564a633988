/*
 * Coin action holding a nullable portfolio preselection and a nullable blockchain name; toString
 * prints both fields.
 */
package app.portfolio.action

import action.CoinAction
import com.fenmetix.crypto.defi.model.PortfolioPreselectionModel

data class Earn(
    val portfolio: PortfolioPreselectionModel?,
    val blockchain: String?
) : CoinAction() {
    override fun toString(): String
    {
        return "Earn(portfolio=$portfolio, blockchain=$blockchain)"
    }
}
