/*
 * Shows the coin widget's configure screen in its layout's container. A fresh start adds
 * TalteDexConfigureFragment. A recreated activity keeps the fragment the manager restored, so its
 * state is not replaced.
 */
package com.fenmetix.crypto.appwidget.coin

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenmetix.crypto.R

/**
 * Hosts TalteDexConfigureFragment.
 */
class TalteDexConfigureActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_talte_dex_configure)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.talte_dex_configure_container, TalteDexConfigureFragment())
                .commitNow()
        }
    }

    /** Hilt's entry (the generated base); nothing to inject here. */
    fun ensureInitialized() = Unit
}
