package app.util4

import android.content.Context
import android.content.Intent
import app.session.SessionCallback
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio

/**
 * The R8-merged input helper. In the build: the connection hub's intent for a picked exchange or wallet
 * (buildPortfolioIntent), which the onboarding and DeFi connection lists open (core s29), and the session sign-in's
 * SessionCallback (ClickRouter 26); its other members and
 * interfaces wait in InputValidator.2.kt (src/pending).
 */
class InputValidator(val type: Int) : SessionCallback {

    companion object {
        @JvmStatic
        fun buildPortfolioIntent(
            context: Context,
            portfolio: ConnectionPortfolio?,
            source: String?,
            fromOnboarding: Boolean = false
        ): Intent {
            val initialState = NewConnectionActivity.INITIAL_STATE
            val intent = Intent(context, NewConnectionActivity::class.java)
            intent.putExtra("EXTRA_KEY_CONNECTION_PORTFOLIO", portfolio)
            // The key is present with a null value rather than left out.
            intent.putExtra("EXTRA_KEY_PARENT_PORTFOLIO_ID", null as String?)
            intent.putExtra("EXTRA_KEY_SOURCE", source)
            intent.putExtra("EXTRA_KEY_MAIN_SUGGESTED", false)
            intent.putExtra("EXTRA_KEY_FROM_ONBOARDING", fromOnboarding)
            return intent
        }
    }
}
