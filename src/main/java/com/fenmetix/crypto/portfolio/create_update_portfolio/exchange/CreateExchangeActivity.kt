package com.fenmetix.crypto.portfolio.create_update_portfolio.exchange

import androidx.appcompat.app.AppCompatActivity

/** TEMP portfolio_insights_tx_goals: the create-exchange-portfolio screen UiUtils's connect dialog starts. */
class CreateExchangeActivity : AppCompatActivity()
