package com.fenmetix.crypto.portfolio.connection.multi_wallet.choose_currency

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The screen of the multi-wallet page's network chooser; it shows ChooseFennoLiaCurrencyFragment, which sets the
 * result and ends it.
 */
class ChooseFennoLiaCurrencyActivity : AppCompatActivity() {

    /** Hilt's entry (the generated base, run by ledger.ActivityActionCallback); nothing to inject here. */
    fun ensureInitialized() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            ChooseFennoLiaCurrencyFragment().show(supportFragmentManager, ChooseFennoLiaCurrencyFragment::class.java.name)
        }
    }
}
