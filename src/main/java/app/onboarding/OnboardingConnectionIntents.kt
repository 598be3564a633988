package app.onboarding

import android.content.Context
import android.content.Intent
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio

/**
 * TEMP onboard2: the intent a tapped exchange or wallet of onboarding's connection list opens. The
 * first commit's InputValidator.buildPortfolioIntent (app.util4, pending: its other members need
 * classes not in the build) opens NewConnectionActivity on the portfolio; this builds the same
 * intent with the same extras.
 */
fun buildPortfolioIntent(context: Context, portfolio: ConnectionPortfolio?, source: String?, fromOnboarding: Boolean = false): Intent {
    val intent = Intent(context, NewConnectionActivity::class.java)
    intent.putExtra("EXTRA_KEY_CONNECTION_PORTFOLIO", portfolio)
    // The key is present with a null value rather than left out.
    intent.putExtra("EXTRA_KEY_PARENT_PORTFOLIO_ID", null as String?)
    intent.putExtra("EXTRA_KEY_SOURCE", source)
    intent.putExtra("EXTRA_KEY_MAIN_SUGGESTED", false)
    intent.putExtra("EXTRA_KEY_FROM_ONBOARDING", fromOnboarding)
    return intent
}
