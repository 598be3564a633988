package app.connection

import android.app.Activity
import android.content.Intent
import com.fenmetix.crypto.models_kt.ConnectionPortfolio
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity
import com.fenmetix.crypto.portfolio.connection.support_portfolios.ConnectionPortfoliosActivity
import connection.dto.ConnectionFilterType

/**
 * Opens the connection screen a link asks for (HomeActivityCallback kind 7, as PortfoliosFragment.openConnectionScreen
 * does): with a
 * connectId the connection hub loads that connection (NewConnectionActivity.createIntent by id); without one, the
 * list of wallets (WALLET) or exchanges (else); a row there opens the hub.
 */
object ConnectionLauncher {

    fun open(activity: Activity, connectId: String?, filterType: ConnectionFilterType?, source: String?) {
        if (connectId != null) {
            activity.startActivity(NewConnectionActivity.createIntent(activity, connectId, null, false))
            return
        }
        val type = if (filterType == ConnectionFilterType.WALLET) ConnectionPortfolio.PortfolioType.WALLET
        else ConnectionPortfolio.PortfolioType.EXCHANGE
        activity.startActivity(Intent(activity, ConnectionPortfoliosActivity::class.java)
            .putExtra("EXTRA_KEY_PORTFOLIO_TYPE", type.name).putExtra("EXTRA_KEY_SOURCE", source))
    }
}
