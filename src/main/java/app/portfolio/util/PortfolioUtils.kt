package app.portfolio.util

import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel

/** The key a portfolio's row state is kept under (ExplorerToastCoroutine). */
object PortfolioUtils {
    /** A portfolio's key: its id (a chain's id is its own, apart from its wallet's). */
    fun getPortfolioKey(portfolio: PortfolioModel): String = portfolio.id
}
