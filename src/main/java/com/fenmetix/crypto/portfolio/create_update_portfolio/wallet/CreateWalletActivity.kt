package com.fenmetix.crypto.portfolio.create_update_portfolio.wallet

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** TEMP portfolio_insights_tx_goals: the create-wallet-portfolio screen UiUtils's connect dialog starts. */
class CreateWalletActivity : AppCompatActivity() {

    companion object {
        /** As CreateOrUpdatePortfolioManager calls it; the blank screen reads no extras. */
        fun createIntent(context: Context, source: String, selectedId: String?): Intent =
            Intent(context, CreateWalletActivity::class.java)
    }
}
