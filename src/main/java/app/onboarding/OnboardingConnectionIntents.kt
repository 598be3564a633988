package app.onboarding

import android.content.Context
import android.content.Intent
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio

/**
 * TEMP onboard2: the intent a tapped exchange or wallet of onboarding's connection list opens. The
 * first commit's InputValidator.buildPortfolioIntent (app.util4, pending: its other members need
 * classes not in the build) opens NewConnectionActivity on the portfolio with the extras
 * NewConnectionActivity.createIntent puts.
 */
fun buildPortfolioIntent(context: Context, portfolio: ConnectionPortfolio?, source: String?, fromOnboarding: Boolean = false): Intent =
    NewConnectionActivity.createIntent(context, portfolio, source, fromOnboarding)
