/*
 * Coin action holding the coin to sell and a nullable portfolioWithMaxPrice model; toString prints
 * both fields by name.
 */
package app.portfolio.action

import action.CoinAction
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel

data class Sell(
    val coin: Coin,
    val portfolioWithMaxPrice: PortfolioModel?
) : CoinAction() {
    override fun toString(): String
    {
        return "Sell(coin=$coin, portfolioWithMaxPrice=$portfolioWithMaxPrice)"
    }
}
