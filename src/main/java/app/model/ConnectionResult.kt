package app.model

import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.ConnectionErrorModel

/**
 * What connecting wallets to a portfolio gave (PortfolioResponseMapper.map and the multi-wallet screen's
 * loadPortfolioListJob): the portfolios the
 * server made (a portfolio it sent that can't be read is null), the wallets it refused with their reasons, its
 * warning, and the portfolios' raw JSON the portfolio cache keeps.
 */
data class ConnectionResult(
    val portfolios: List<PortfolioKt?>,
    val errors: List<ConnectionErrorModel>,
    val warningMessage: String?,
    val rawPortfoliosJson: String?,
)
