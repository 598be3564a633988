package com.fenmetix.crypto.portfolio.create_update_portfolio.platform

import androidx.appcompat.app.AppCompatActivity

/** TEMP portfolio_insights_tx_goals: the create-platform-portfolio screen UiUtils's connect dialog starts. */
class CreatePlatformActivity : AppCompatActivity()
