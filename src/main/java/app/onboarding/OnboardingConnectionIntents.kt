package app.onboarding

import android.content.Context
import android.content.Intent
import com.fenmetix.crypto.models_kt.ConnectionPortfolio.PortfolioType
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio.connection.support_portfolios.ConnectionPortfoliosActivity

/**
 * TEMP onboard2: the intent a tapped exchange or wallet of onboarding's connection list opens. The
 * first commit's InputValidator.buildPortfolioIntent (app.util4, pending) opens NewConnectionActivity,
 * which is not in the build; as app.connection.ConnectionLauncher does, this opens the build's
 * connection list of the portfolio's kind with its id, carrying the extras buildPortfolioIntent puts.
 */
fun buildPortfolioIntent(context: Context, portfolio: ConnectionPortfolio, source: String?, fromOnboarding: Boolean): Intent =
    Intent(context, ConnectionPortfoliosActivity::class.java)
        .putExtra("EXTRA_KEY_PORTFOLIO_TYPE", (if (portfolio.isWallet()) PortfolioType.WALLET else PortfolioType.EXCHANGE).name)
        .putExtra("connectId", portfolio.id)
        .putExtra("EXTRA_KEY_CONNECTION_PORTFOLIO", portfolio)
        .putExtra("EXTRA_KEY_SOURCE", source)
        .putExtra("EXTRA_KEY_FROM_ONBOARDING", fromOnboarding)
