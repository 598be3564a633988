/*
 * Coin action holding the coin to buy, printed by toString.
 */
package app.portfolio.action

import action.CoinAction
import com.fenmetix.crypto.models.Coin

data class Buy(val coin: Coin) : CoinAction() {
    override fun toString(): String
    {
        return "Buy(coin=$coin)"
    }
}
