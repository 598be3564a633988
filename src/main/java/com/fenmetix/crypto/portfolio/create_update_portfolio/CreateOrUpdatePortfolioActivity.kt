package com.fenmetix.crypto.portfolio.create_update_portfolio

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * TEMP portfolio_insights_tx_goals: the generic create / edit portfolio screen CreateOrUpdatePortfolioManager opens for
 * the types without a screen of their own (missing in the first commit); blank.
 */
class CreateOrUpdatePortfolioActivity : AppCompatActivity() {

    companion object {
        fun createIntent(context: Context, portfolioType: Int): Intent =
            Intent(context, CreateOrUpdatePortfolioActivity::class.java)

        /** The edit screen of a stored portfolio (CreateOrUpdatePortfolioManager's edit intent), by its id. */
        fun createIntent(context: Context, portfolioId: String?): Intent =
            Intent(context, CreateOrUpdatePortfolioActivity::class.java).putExtra("EXTRA_KEY_PORTFOLIO_ID", portfolioId)
    }
}
