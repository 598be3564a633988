package com.fenmetix.crypto.portfolio.connection.multi_accounts

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Written from its callers (the first commit's class is missing; AppIntentFactory
 * .createMultipleAccountsIntent starts it, the API-sync page's connectionLauncher waits for its
 * result): hosts MultipleAccountsFragment with the intent's extras; the sheet sets the result and
 * finishes this activity.
 */
class MultipleAccountsActivity : AppCompatActivity() {

    /** Hilt's entry (the first commit's generated base, run by ledger.ActivityActionCallback); nothing to inject here. */
    fun ensureInitialized() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            MultipleAccountsFragment().apply { arguments = intent.extras ?: Bundle() }
                .show(supportFragmentManager, MultipleAccountsFragment::class.java.simpleName)
        }
    }
}
