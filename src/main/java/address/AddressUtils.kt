package address

import app.portfolio.PortfolioDTO

/** Wallet addresses of stored portfolios (PortfolioWalletLookup reads them). */
object AddressUtils {
    /** The wallet address a stored portfolio tracks (its additional info's walletAddress, as PortfolioMapper reads it); null for others. */
    fun addressOf(portfolio: PortfolioDTO): String? = portfolio.additionalInfo?.get("walletAddress")
}
