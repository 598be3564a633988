package com.fenmetix.crypto.portfolio.create_update_portfolio.wallet

import androidx.appcompat.app.AppCompatActivity

/** TEMP portfolio_insights_tx_goals: the create-wallet-portfolio screen UiUtils's connect dialog starts. */
class CreateWalletActivity : AppCompatActivity()
