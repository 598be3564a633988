/*
 * Coin action holding a nullable portfolio preselection; toString prints it as Swap(portfolio=…).
 */
package app.portfolio.action

import action.CoinAction
import com.fenmetix.crypto.defi.model.PortfolioPreselectionModel

data class Swap(val portfolio: PortfolioPreselectionModel?) : CoinAction() {
    override fun toString(): String
    {
        return "Swap(portfolio=$portfolio)"
    }
}
