package com.fenmetix.crypto.portfolio_v2.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosSelectReceiveCoinFragment

/**
 * The receive screen's coin picker (opened by PortfolioReceiveCallback kind 12); the list is its fragment, which
 * gives the pick back as this activity's result.
 */
class PortfoliosSelectReceiveCoinActivity : AppCompatActivity() {

    /** Hilt's entry (the generated base, run by ledger.ActivityActionCallback); nothing to inject here. */
    fun ensureInitialized() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, PortfoliosSelectReceiveCoinFragment()).commitNow()
        }
    }
}
