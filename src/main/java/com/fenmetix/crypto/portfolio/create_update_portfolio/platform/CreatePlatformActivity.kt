package com.fenmetix.crypto.portfolio.create_update_portfolio.platform

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** TEMP portfolio_insights_tx_goals: the create-platform-portfolio screen UiUtils's connect dialog starts. */
class CreatePlatformActivity : AppCompatActivity() {

    companion object {
        /** As CreateOrUpdatePortfolioManager calls it; the blank screen reads no extras. */
        fun createIntent(context: Context, source: String, selectedId: String?): Intent =
            Intent(context, CreatePlatformActivity::class.java)
    }
}
