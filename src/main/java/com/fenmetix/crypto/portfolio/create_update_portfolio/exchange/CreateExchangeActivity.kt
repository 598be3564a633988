package com.fenmetix.crypto.portfolio.create_update_portfolio.exchange

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.fenmetix.crypto.base.BaseKtActivity
import com.fenmetix.crypto.portfolio.create_update_portfolio.CreateOrUpdateExchangeFragment

/**
 * The create-exchange-portfolio screen (CreateOrUpdatePortfolioManager's API-key type, the buy/sell list's rows of
 * exchanges not connected yet, UiUtils' connect dialog): hosts the exchange form in create mode, with the exchange it
 * was opened for selected. The form closes the screen once the portfolio is made.
 */
class CreateExchangeActivity : BaseKtActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content,
                    CreateOrUpdateExchangeFragment.newInstance(null, intent.getStringExtra(EXTRA_KEY_SELECTED_ID)))
                .commit()
        }
    }

    companion object {
        private const val EXTRA_KEY_SOURCE = "EXTRA_KEY_SOURCE"
        private const val EXTRA_KEY_SELECTED_ID = "EXTRA_KEY_SELECTED_ID"

        fun createIntent(context: Context, source: String, selectedId: String?): Intent =
            Intent(context, CreateExchangeActivity::class.java)
                .putExtra(EXTRA_KEY_SOURCE, source)
                .putExtra(EXTRA_KEY_SELECTED_ID, selectedId)
    }
}
