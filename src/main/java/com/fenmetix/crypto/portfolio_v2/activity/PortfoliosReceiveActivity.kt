package com.fenmetix.crypto.portfolio_v2.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioReceiveFragment

/**
 * Receive into a portfolio (opened by PortfolioFragmentHandler kind 17 with "extra_key_portfolio_receive_model"): a
 * wallet's own address, or for a connected exchange the deposit address of a chosen coin on a chosen network, with
 * its QR code to share. The screen is the receive sheet (PortfolioReceiveFragment), which reads the model from this
 * activity's intent and closes it when it goes.
 */
class PortfoliosReceiveActivity : AppCompatActivity() {

    /** Hilt's entry (the generated base, run by ledger.ActivityActionCallback); nothing to inject here. */
    fun ensureInitialized() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, PortfolioReceiveFragment()).commitNow()
        }
    }
}
