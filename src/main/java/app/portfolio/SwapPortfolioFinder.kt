package app.portfolio

import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel

/** Looks up the portfolio the swap sheet (app.defi4.SwapViewModel) works on. */
object SwapPortfolioFinder {

    fun findById(id: String?, portfolios: List<PortfolioModel>): PortfolioModel? = portfolios.firstOrNull { it.id == id }

    /** The first wallet the user can swap from. */
    fun findDefault(portfolios: List<PortfolioModel>): PortfolioModel? = portfolios.firstOrNull { it.walletAddress != null }
}
