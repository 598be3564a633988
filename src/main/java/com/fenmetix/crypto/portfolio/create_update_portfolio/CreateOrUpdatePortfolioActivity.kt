package com.fenmetix.crypto.portfolio.create_update_portfolio

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.fenmetix.crypto.base.BaseKtActivity

/**
 * The generic create / edit portfolio screen that CreateOrUpdatePortfolioManager opens for the types without a screen
 * of their own (a manual portfolio) and for editing a stored portfolio by its id. It hosts the manual portfolio form
 * (`CreateOrUpdateManualPortfolioFragment`, create mode without an id, edit mode with one); the form saves through
 * `v4/portfolios/manual`, sets the result (the portfolio's id) and closes the screen.
 */
class CreateOrUpdatePortfolioActivity : BaseKtActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content,
                    CreateOrUpdateManualPortfolioFragment.newInstance(intent.getStringExtra(EXTRA_KEY_PORTFOLIO_ID)))
                .commit()
        }
    }

    companion object {
        private const val EXTRA_KEY_PORTFOLIO_ID = "EXTRA_KEY_PORTFOLIO_ID"
        private const val EXTRA_KEY_PORTFOLIO_TYPE = "EXTRA_KEY_PORTFOLIO_TYPE"

        fun createIntent(context: Context, portfolioType: Int): Intent =
            Intent(context, CreateOrUpdatePortfolioActivity::class.java).putExtra(EXTRA_KEY_PORTFOLIO_TYPE, portfolioType)

        /** The edit screen of a stored portfolio (CreateOrUpdatePortfolioManager's edit intent), by its id. */
        fun createIntent(context: Context, portfolioId: String?): Intent =
            Intent(context, CreateOrUpdatePortfolioActivity::class.java).putExtra(EXTRA_KEY_PORTFOLIO_ID, portfolioId)
    }
}
