/*
 * A predicate for filtering PortfolioModels: every model passes when onlyWallets is false, and
 * only WALLET-type models pass when it is true.
 */
package app.portfolio3

import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel

/** Keeps only wallet-type portfolios when `onlyWallets` is true. */
class WalletFilter(private val onlyWallets: Boolean) : (PortfolioModel) -> Boolean {
    /**
     * Enum constants are singletons, so comparing the type by identity with === works.
     */
    override fun invoke(model: PortfolioModel): Boolean {
        return !onlyWallets ||
            model.type === PortfolioType.WALLET
    }
}
