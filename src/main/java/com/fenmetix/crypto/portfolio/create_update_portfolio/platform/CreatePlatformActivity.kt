package com.fenmetix.crypto.portfolio.create_update_portfolio.platform

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.connection.ConnectionLauncher
import com.fenmetix.crypto.base.BaseKtActivity
import connection.dto.ConnectionFilterType

/**
 * The create-platform-portfolio screen that CreateOrUpdatePortfolioManager's platform type and UiUtils' "connect
 * other" button (e.g. a Ledger) start. Such a portfolio is made through the connection hub, so this screen
 * opens the connections offered (`ConnectionLauncher`, ALL), or the hub on the selected connection when one was
 * named, with the caller's source, and closes.
 */
class CreatePlatformActivity : BaseKtActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            ConnectionLauncher.open(this, intent.getStringExtra(EXTRA_KEY_SELECTED_ID), ConnectionFilterType.ALL,
                intent.getStringExtra(EXTRA_KEY_SOURCE))
        }
        finish()
    }

    companion object {
        private const val EXTRA_KEY_SOURCE = "EXTRA_KEY_SOURCE"
        private const val EXTRA_KEY_SELECTED_ID = "EXTRA_KEY_SELECTED_ID"

        /** As CreateOrUpdatePortfolioManager calls it. */
        fun createIntent(context: Context, source: String, selectedId: String?): Intent =
            Intent(context, CreatePlatformActivity::class.java)
                .putExtra(EXTRA_KEY_SOURCE, source)
                .putExtra(EXTRA_KEY_SELECTED_ID, selectedId)
    }
}
