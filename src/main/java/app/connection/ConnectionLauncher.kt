package app.connection

import android.app.Activity
import android.content.Intent
import com.fenmetix.crypto.models_kt.ConnectionPortfolio
import com.fenmetix.crypto.portfolio.connection.support_portfolios.ConnectionPortfoliosActivity
import connection.dto.ConnectionFilterType

/**
 * TEMP connections_walletconnect: opens the connection screen a link asks for. The connection hub
 * (NewConnectionActivity) loads a portfolio by connectId only through its view model, which waits in
 * src/pending, so every link gets the list of wallets (WALLET) or exchanges (else), with the id
 * passed on; a row there opens the hub.
 */
object ConnectionLauncher {

    fun open(activity: Activity, connectId: String?, filterType: ConnectionFilterType?, source: String?) {
        val type = if (filterType == ConnectionFilterType.WALLET) ConnectionPortfolio.PortfolioType.WALLET
        else ConnectionPortfolio.PortfolioType.EXCHANGE
        activity.startActivity(Intent(activity, ConnectionPortfoliosActivity::class.java)
            .putExtra("EXTRA_KEY_PORTFOLIO_TYPE", type.name).putExtra("EXTRA_KEY_SOURCE", source)
            .putExtra("connectId", connectId))
    }
}
