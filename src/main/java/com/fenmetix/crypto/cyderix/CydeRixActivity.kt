package com.fenmetix.crypto.cyderix

import androidx.appcompat.app.AppCompatActivity

/** TEMP (portfolio_insights_tx_goals): the tax report screen the More tab starts; not written yet. */
class CydeRixActivity : AppCompatActivity()
