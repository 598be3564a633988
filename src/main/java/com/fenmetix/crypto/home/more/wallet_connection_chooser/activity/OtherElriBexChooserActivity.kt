package com.fenmetix.crypto.home.more.wallet_connection_chooser.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.OtherElriBexChooserFragment

/**
 * The "other wallet" chooser: it hosts OtherElriBexChooserFragment, the list of wallets.
 */
class OtherElriBexChooserActivity : AppCompatActivity() {

    /** Hilt's entry (the generated base, run by ledger.ActivityActionCallback); nothing to inject here. */
    fun ensureInitialized() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, OtherElriBexChooserFragment()).commit()
        }
    }
}
