package com.fenmetix.crypto.portfolio.connection.multi_accounts

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Hosts MultipleAccountsFragment with the intent's extras; the sheet sets the result and finishes
 * this activity.
 */
class MultipleAccountsActivity : AppCompatActivity() {

    /** Hilt's entry (the generated base, run by ledger.ActivityActionCallback); nothing to inject here. */
    fun ensureInitialized() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            MultipleAccountsFragment().apply { arguments = intent.extras ?: Bundle() }
                .show(supportFragmentManager, MultipleAccountsFragment::class.java.simpleName)
        }
    }
}
