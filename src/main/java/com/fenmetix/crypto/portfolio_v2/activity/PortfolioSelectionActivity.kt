package com.fenmetix.crypto.portfolio_v2.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionFragment

/** Portfolio selection, opened with "extra_key_portfolio_selection_intent_model"; the list is its fragment. */
class PortfolioSelectionActivity : AppCompatActivity() {

    /** Hilt's entry (the generated base, run by ledger.ActivityActionCallback); nothing to inject here. */
    fun ensureInitialized() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, PortfolioSelectionFragment()).commitNow()
        }
    }
}
